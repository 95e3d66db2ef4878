/*
 * Stand-in for the Skeleton library's SkeletonScreen: placeholder content shown until hide().
 */
package com.ethanhua.skeleton;

/**
 * Only hide() is declared here; the library's interface also declares show().
 */
public interface SkeletonScreen {

    void hide();
}
