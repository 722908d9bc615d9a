/*
 * Drives the calvatro build end to end in Robolectric against a local SdkServer. The launcher
 * intent opens PermissionsActivity, the test grants whatever it asked for and waits for it to
 * finish, then sets up MainActivity from the intent it started. It then fills the SDK login view
 * with the account and password system properties and waits for the view to close or a toast to
 * appear. Last, it prints the refusal toast and any PlatformHelper log lines.
 */
package com.obsalio.x3dgame.calvatro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import net.calvatro.android.api.CalvatroActivity;
import net.calvatro.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Starts the calvatro build as the launcher would and logs in with -Daccount and -Dpassword. */
@RunWith(RobolectricTestRunner.class)
public class CalvatroStart {

    @Test
    public void start() throws Exception {
        SdkServer server = GameTests.startServer();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        final PermissionsActivity gate = Robolectric.buildActivity(PermissionsActivity.class, launch).setup().get();
        // Reads the permissions the gate actually requested, so the grant matches its request
        // instead of a fixed list.
        String[] asked = shadowOf(gate).getLastRequestedPermission().requestedPermissions;
        System.out.println("user grants " + String.join(", ", asked));
        shadowOf(app).grantPermissions(asked);
        gate.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        GameTests.until(() -> gate.isFinishing());
        // getNextStartedActivity returns the intent the gate launched, so MainActivity starts with
        // exactly that intent.
        Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        System.out.println("game opens the login view");
        CalvatroActivity login = Logins.open().get();
        Logins.type(login, System.getProperty("account"), System.getProperty("password"));
        GameTests.until(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("login refused: " + ShadowToast.getTextOfLatestToast());
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PlatformHelper")) {
            System.out.println("game: " + item.msg);
        }
        server.stop();
    }
}
