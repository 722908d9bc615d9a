/*
 * Checks that starting the alpha build's main activity installs its platform SDK and that back
 * press finishes the activity.
 */
package com.obsalio.x3dgame.alpha;

import static org.junit.Assert.assertTrue;

import com.xzg.x3dgame.lib.PlatformHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlphaStartTest {
    /**
     * A field initializer, so each test method gets a newly started activity.
     */
    private final MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void startRegistersTheAlphaHooks() {
        assertTrue(PlatformHelper.getSdk() instanceof GamePlatformSdk);
    }

    @Test
    public void backPressQuitsThroughTheEngine() {
        game.onBackPressed();
        assertTrue(game.isFinishing());
    }
}
