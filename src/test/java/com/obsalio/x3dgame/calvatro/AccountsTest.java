/*
 * Drives the saved-accounts list of the login view: after one login the account appears, picking
 * it fills the account field, and its icon removes it for good.
 */
package com.obsalio.x3dgame.calvatro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.calvatro.android.api.CalvatroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void aLoggedInAccountIsListedPickedAndForgotten() throws Exception {
        Logins.startGame();
        Logins.login("ann", "pw");
        ActivityController<CalvatroActivity> view = Logins.open();
        ListView list = view.get().findViewById(R.id.calvatro_accounts);
        // Builds row 0 straight from the adapter, so its clicks run the listeners that adapter
        // set.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("ann", text(row.findViewById(R.id.calvatro_item_title)));
        row.performClick();
        // Runs the main-looper work the click posted before the result is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ann", text(view.get().findViewById(R.id.calvatro_account)));
        row.findViewById(R.id.calvatro_item_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        view.destroy();
        // A newly opened view still lists nothing, so the removal outlived the destroyed activity.
        list = Logins.open().get().findViewById(R.id.calvatro_accounts);
        assertEquals(0, list.getAdapter().getCount());
    }
}
