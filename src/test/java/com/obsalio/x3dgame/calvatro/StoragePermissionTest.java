/*
 * Checks the storage permission step of init. Without a grant, init starts CalvatroActivity with a
 * permission request. Granting lets the start finish with "0 done" and an init request. Refusing
 * reports -12 and shows a dialog whose positive button opens the app's settings page.
 */
package com.obsalio.x3dgame.calvatro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import java.util.List;
import net.calvatro.android.api.CalvatroActivity;
import net.calvatro.server.SdkServer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StoragePermissionTest {
    private final SdkServer server = GameTests.startServer();
    private List<String> results;

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Starts the game without a storage grant, runs init and opens the permission activity init
     * started. It waits for that activity's request and answers it with request code 105 and the
     * given result, where 0 and -1 are PackageManager's granted and denied values.
     */
    private CalvatroActivity answer(int grant) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        results = SdkStartTest.init(main, "1001");
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals("show_requset_permission", view.getAction());
        CalvatroActivity activity = Robolectric.buildActivity(CalvatroActivity.class, view).setup().get();
        GameTests.until(() -> shadowOf(activity).getLastRequestedPermission() != null);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        activity.onRequestPermissionsResult(105, asked, new int[]{grant});
        return activity;
    }

    @Test
    public void grantedStartsTheServices() throws Exception {
        CalvatroActivity activity = answer(0);
        // A granted answer closes the permission activity.
        assertTrue(activity.isFinishing());
        GameTests.until(() -> !results.isEmpty());
        assertEquals("[0 done]", results.toString());
        assertTrue(server.log.get(0).startsWith("init "));
    }

    @Test
    public void refusedShowsTheSettingsDialog() throws Exception {
        CalvatroActivity activity = answer(-1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The -12 answer is already given while the dialog is showing, before any button is
        // pressed.
        assertEquals("[-12 Storage permission missing]", results.toString());
        // Clears what was started so far, so the next started activity read below is the one the
        // button opens.
        shadowOf(activity).clearNextStartedActivities();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper before reading the started activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
