/*
 * Stand-in for the Skeleton library's entry point: Skeleton.bind(recyclerView) starts a builder
 * for placeholder rows in that list.
 */
package com.ethanhua.skeleton;

import android.support.v7.widget.RecyclerView;

public class Skeleton {

    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder(recyclerView);
    }
}
