/*
 * Checks that destroying the game activity disconnects billing and saves the purchase cache, and
 * that a new start reconnects the same billing instance.
 */
package com.obsalio.x3dgame.calvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import net.calvatro.android.cache.PurchaseCache;
import net.pt.utils.google.Util_GooglePay_V3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    @Test
    public void destroyDisconnectsBillingAndSavesTheCache() {
        ActivityController<MainActivity> game = Pays.game();
        Util_GooglePay_V3 billing = Util_GooglePay_V3.getInstance(game.get());
        assertTrue(billing.isReady());
        SharedPreferences saved = game.get().getSharedPreferences("net.common.core.data.store.cache", 0);
        // Cleared first, so the value checked below can only come from the save during destroy.
        saved.edit().clear().commit();
        game.pause().stop().destroy();
        assertFalse(billing.isReady());
        assertEquals(PurchaseCache.getInstance(game.get()).serialize(), saved.getString("slkjfdsakjlgooglepurchase", null));

        Pays.game(); // the game started again in the same process
        // The same billing object reports ready again, so a disconnected instance is reused rather
        // than left closed.
        assertTrue(billing.isReady());
    }
}
