package com.obsalio.x3dgame.calvatro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import java.util.concurrent.Callable;

import net.calvatro.android.config.UrlConfig;
import net.calvatro.server.SdkServer;

import org.robolectric.RuntimeEnvironment;

/** What the job tests share: the server stand-in on the manifest's port, and a main looper run until a condition holds. */
final class GameTests {
    private GameTests() {
    }

    static SdkServer startServer() {
        return SdkServer.start(Uri.parse(UrlConfig.baseUrl(RuntimeEnvironment.getApplication())).getPort());
    }

    static void until(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.call()) {
            if (System.nanoTime() > end) fail("timed out");
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
