/*
 * Wraps a one-button alert built at construction and shown on demand; back press or an outside tap
 * cannot cancel it, so the player leaves it through its button.
 */
package net.calvatro.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class PermissionDialog {
    private final AlertDialog dialog;

    public PermissionDialog(Activity activity, String title, String msg, String button, DialogInterface.OnClickListener listener) {
        dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
                .setPositiveButton(button, listener).setCancelable(false).create();
    }

    public void show() {
        dialog.show();
    }
}
