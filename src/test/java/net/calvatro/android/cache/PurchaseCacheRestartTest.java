package net.calvatro.android.cache;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.lang.reflect.Field;

import net.calvatro.android.billing.Purchase2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseCacheRestartTest {
    @Test
    public void savedPurchaseIsReadBackByANewStart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PurchaseCache cache = PurchaseCache.getInstance(app);
        // As Google Play's answer to a paid flow is cached: developer id, product, purchase JSON; add saves.
        cache.addPurchase(Purchase2.encodeKeys("u1", "gem", "O1"), "gem",
                "{\"orderId\":\"GPA.1\",\"productId\":\"gem\",\"purchaseToken\":\"t1\"}");
        String saved = cache.serialize();
        // A new process has no instance yet: drop it, so the next one is loaded from SharedPreferences.
        Field instance = PurchaseCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        assertEquals(saved, PurchaseCache.getInstance(app).serialize());
    }
}
