/*
 * Checks the application start: tests run under GameApplication, MultiDex logs "install done", and
 * attribution is on, which needs a non-empty AF_DEV_KEY.
 */
package com.obsalio.x3dgame.calvatro;

import static org.junit.Assert.assertTrue;

import net.pt.utils.appsflyer.Util_AppsFlyer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appStartInstallsMultiDexAndTurnsAttributionOn() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        // Matches any MultiDex log line, so extra lines under that tag do not matter.
        assertTrue(ShadowLog.getLogsForTag("MultiDex").stream().anyMatch(l -> l.msg.equals("install done")));
        assertTrue(Util_AppsFlyer.isSupport());
    }
}
