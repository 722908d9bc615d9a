/*
 * Checks one login end to end, then that a wrong password and a second login request are both
 * refused without reaching the game.
 */
package com.obsalio.x3dgame.calvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.xzg.x3dgame.lib.PlatformHelper;

import java.util.List;

import net.calvatro.android.api.CalvatroActivity;
import net.calvatro.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void theGameGetsTheServersLoginThenAWrongPasswordAndASecondOpenAreRefused() throws Exception {
        SdkServer server = Logins.startGame();
        Logins.login("ann", "pw");
        // Pulls sign and timestamp out of the server's last log line; a line ending in
        // "sign":"ab1","timestamp":99} becomes "ab1, timestamp, 99", the form the game log lists
        // them in.
        String answer = server.log.get(server.log.size() - 1)
                .replaceAll("login .* -> .*\"sign\":\"(\\w+)\",\"timestamp\":(\\d+)}", "$1, timestamp, $2");
        List<String> game = Logins.log("PlatformHelper");
        assertTrue(game.contains("loginResult [userId, u1, loginSign, " + answer + "]"));

        ActivityController<CalvatroActivity> view = Logins.open();
        Logins.type(view.get(), "ann", "bad");
        GameTests.until(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(view.get().isFinishing());
        // The game log is unchanged, so the failed login reached no game callback.
        assertEquals(game, Logins.log("PlatformHelper"));
        PlatformHelper.getSdk()._QdopenLogin();
        // A login view is still open, so asking to open login again starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
