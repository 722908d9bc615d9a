/*
 * Dialog button listener that, whichever button is pressed, calls
 * CalvatroSDKManager.openAppSettings with the activity given at construction.
 */
package net.calvatro.android.api;

import android.app.Activity;
import android.content.DialogInterface;

public class GotoSettingsListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public GotoSettingsListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CalvatroSDKManager.openAppSettings(activity);
    }
}
