/*
 * Runs the alpha MainActivity through a full Robolectric setup, then prints the runtime class of
 * the object PlatformHelper.getSdk returns once the game is up.
 */
package com.obsalio.x3dgame.calvatro;

import com.xzg.x3dgame.lib.PlatformHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the alpha build's game activity. */
@RunWith(RobolectricTestRunner.class)
public class AlphaStart {

    @Test
    public void start() {
        Robolectric.buildActivity(com.obsalio.x3dgame.alpha.MainActivity.class).setup();
        System.out.println("the game runs with no platform: " + PlatformHelper.getSdk().getClass().getName());
    }
}
