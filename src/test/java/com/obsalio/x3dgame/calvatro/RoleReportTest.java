/*
 * Checks what role reports reach the server and which AppsFlyer events fire. A role set before a
 * login is not sent. After logout and login, the first role sends status 3 then 1, a level-up
 * sends status 2, and levels 2 and 100 each log their own AppsFlyer event.
 */
package com.obsalio.x3dgame.calvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xzg.x3dgame.lib.PlatformHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.calvatro.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoleReportTest {
    private SdkServer server;

    /**
     * Iterates over a copy of server.log and keeps only "role " lines.
     */
    private List<String> sent() {
        List<String> status = new ArrayList<String>();
        for (String l : new ArrayList<String>(server.log))
            if (l.startsWith("role ")) status.add(l.replaceAll(".*status=(\\d).* -> \\{\"code\":0}", "$1"));
        return status;
    }

    /**
     * Reports server 7, role 9, name Hero and server name S7 at the given level.
     */
    private static void role(int level) {
        PlatformHelper.getSdk()._QdsetUserInfo(0, 7, 9, "0", "0", "S7", "Hero", level, "");
    }

    @Test
    public void aNewRoleIsCreatedAndEnteredThenLevelsUp() throws Exception {
        server = Logins.startGame();
        role(1); // not sent; the hook now counts its role as entered, till the game logs in again
        PlatformHelper.getSdk()._Qdlogout("");
        Logins.login("ann", "pw");
        assertEquals(0, sent().size());
        // After the relogin, this same level-1 role produces two reports.
        role(1);
        GameTests.until(() -> sent().size() == 2);
        assertEquals(Arrays.asList("3", "1"), sent());
        role(2);
        GameTests.until(() -> sent().size() == 3);
        assertEquals("2", sent().get(2));
        assertTrue(Logins.log("AppsFlyer").contains("event af_level_achieved {\"af_level\":2}"));
        role(100);
        assertTrue(Logins.log("AppsFlyer").contains("event EVENT_IN_APP_LEVEL_100 {\"af_level\":100}"));
    }
}
