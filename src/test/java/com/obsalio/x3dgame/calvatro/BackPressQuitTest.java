/*
 * Checks that back press finishes the game's main activity while the SDK server runs.
 */
package com.obsalio.x3dgame.calvatro;

import static org.junit.Assert.assertTrue;

import net.calvatro.server.SdkServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackPressQuitTest {
    /**
     * Started per test instance and stopped after each test, so each test has its own server.
     */
    private final SdkServer server = GameTests.startServer();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void backPressQuitsThroughTheSdk() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        game.onBackPressed();
        assertTrue(game.isFinishing());
    }
}
