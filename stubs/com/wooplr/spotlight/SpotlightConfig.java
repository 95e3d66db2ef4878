// Stand-in for com.wooplr.spotlight.SpotlightConfig (the Spotlight library), written from the app's
// calls: the app only passes null for it to SpotlightSequence.getInstance.
package com.wooplr.spotlight;

public class SpotlightConfig {
}
