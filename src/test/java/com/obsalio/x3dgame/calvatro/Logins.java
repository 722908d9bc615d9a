/*
 * Helpers that start the game against the SDK server and drive the login activity the way a player
 * would. open relies on the SDK starting the login activity through the application, and builds
 * that activity from the recorded intent. login waits for the view to finish on its own, then
 * destroys it.
 */
package com.obsalio.x3dgame.calvatro;

import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.xzg.x3dgame.lib.PlatformHelper;

import java.util.ArrayList;
import java.util.List;

import net.calvatro.android.api.CalvatroActivity;
import net.calvatro.server.SdkServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The game started with storage granted, and its login view used as a player would. */
final class Logins {
    /** The server stops with the JVM: one per test class. */
    static SdkServer startGame() {
        SdkServer server = GameTests.startServer();
        Pays.game();
        return server;
    }

    static ActivityController<CalvatroActivity> open() {
        PlatformHelper.getSdk()._QdopenLogin();
        return Robolectric.buildActivity(CalvatroActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }

    static void type(CalvatroActivity view, String account, String password) {
        ((EditText) view.findViewById(R.id.calvatro_account)).setText(account);
        ((EditText) view.findViewById(R.id.calvatro_password)).setText(password);
        // Both fields are filled before the click, so the login request reads them.
        view.findViewById(R.id.calvatro_login).performClick();
    }

    static void login(String account, String password) throws Exception {
        ActivityController<CalvatroActivity> view = open();
        type(view.get(), account, password);
        // Gives up after the ten seconds GameTests.until allows.
        GameTests.until(() -> view.get().isFinishing());
        view.destroy(); // as the system does after finish()
    }

    static List<String> log(String tag) {
        List<String> messages = new ArrayList<String>();
        // Messages only, in the order they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }
}
