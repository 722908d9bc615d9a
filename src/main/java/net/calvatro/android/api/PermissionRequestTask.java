/*
 * Runnable that may run on any thread and forwards to the activity's UI thread, where
 * ActivityCompat.requestPermissions asks for the stored permissions. The result comes back through
 * that activity's onRequestPermissionsResult with the same request code.
 */
package net.calvatro.android.api;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

public class PermissionRequestTask implements Runnable {
    private final Activity activity;
    private final String[] permissions;
    private final int requestCode;

    public PermissionRequestTask(Activity activity, String[] permissions, int requestCode) {
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
        });
    }
}
