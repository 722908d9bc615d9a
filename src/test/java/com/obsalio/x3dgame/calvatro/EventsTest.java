/*
 * Checks the AppsFlyer events sent for a player's level and a finished tutorial.
 */
package com.obsalio.x3dgame.calvatro;

import static org.junit.Assert.assertEquals;

import com.xzg.x3dgame.lib.PlatformHelper;

import java.util.List;

import net.calvatro.android.api.CalvatroSDKManager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    @Test
    public void levelAndTutorialEvents() {
        Logins.startGame();
        ShadowLog.clear();
        // The 100 passed here comes back in both the event name and af_level.
        PlatformHelper.getSdk()._QdsetUserInfo(1, 7, 42, "0", "0", "S7", "hero", 100, "");
        // Tutorial id and content map to af_tutorial_id and af_content, with af_success set to
        // true.
        CalvatroSDKManager.onTutorialCompletion("t1", "yes");
        assertEquals(List.of("event EVENT_IN_APP_LEVEL_100 {\"af_level\":100}",
                "event af_tutorial_completion {\"af_content\":\"yes\",\"af_success\":true,\"af_tutorial_id\":\"t1\"}"),
                Logins.log("AppsFlyer"));
    }
}
