/*
 * Checks that a logout through the platform hook, made after a login, makes the game's
 * PlatformHelper log record a relogin request.
 */
package com.obsalio.x3dgame.calvatro;

import static org.junit.Assert.assertTrue;

import com.xzg.x3dgame.lib.PlatformHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @Test
    public void logoutTellsTheGameToLogInAgain() throws Exception {
        Logins.startGame();
        Logins.login("ann", "pw");
        PlatformHelper.getSdk()._Qdlogout("");
        assertTrue(Logins.log("PlatformHelper").contains("relogin"));
    }
}
