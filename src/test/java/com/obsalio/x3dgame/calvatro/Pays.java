package com.obsalio.x3dgame.calvatro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.xzg.x3dgame.lib.PlatformHelper;

import java.util.List;

import net.calvatro.android.cache.PurchaseCache;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The game's pay hook and what the pay tests look at. */
final class Pays {
    /** The game, storage granted, under the test's control. */
    static ActivityController<MainActivity> game() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static void pay(String sku) {
        PlatformHelper.getSdk()._QdopenPay(sku, 6, 1, 1, 7, 9, sku, "Gems", "c1", "Gems", 6f, "Ann", "t1", "t1", "1", "s");
    }

    /** The pay results the game logged. */
    static List<String> results() {
        return Logins.log(GamePlatformSdk.class.getCanonicalName());
    }

    static boolean cacheEmpty() {
        return PurchaseCache.getInstance(RuntimeEnvironment.getApplication()).serialize().equals("{\"purchase\":[]}");
    }
}
