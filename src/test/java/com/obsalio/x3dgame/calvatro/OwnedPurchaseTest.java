/*
 * Walks a purchase paid outside the game's own flow through to delivery. A cancelled pay creates
 * order O1. A second BillingClient then buys the same product directly under O1's developer id and
 * never consumes it, so the game's next pay is refused. Pausing and resuming the activity then
 * lets the SDK find that purchase in the store's history, deliver it to the test server as O1 and
 * empty its purchase cache.
 */
package com.obsalio.x3dgame.calvatro;

import static com.obsalio.x3dgame.calvatro.GameTests.until;
import static com.obsalio.x3dgame.calvatro.Pays.results;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.calvatro.android.billing.Purchase2;
import net.calvatro.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OwnedPurchaseTest {
    @Test
    public void ownedProductIsRestoredOnResume() throws Exception {
        SdkServer server = GameTests.startServer();
        ActivityController<MainActivity> game = Pays.game();
        Logins.login("ann", "pw");
        BillingClient.addProduct("gem", "6", "USD");
        Pays.pay("gem"); // order O1, cancelled
        until(() -> results().contains("PAY_CANCEL"));

        // Paid for O1 elsewhere and left unconsumed.
        BillingClient store = BillingClient.newBuilder(game.get()).setListener((r, p) -> { }).build();
        List<SkuDetails> details = new ArrayList<SkuDetails>();
        // The direct flow needs the SkuDetails the stub store hands out, so they are fetched first
        // and waited for.
        store.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(Arrays.asList("gem"))
                .setType(BillingClient.SkuType.INAPP).build(), (r, l) -> details.addAll(l));
        until(() -> !details.isEmpty());
        // Makes this direct launch, not the SDK's, record a paid and owned purchase; its listener
        // does nothing, so the game never hears of it.
        BillingClient.setNextPurchasePaid(true);
        store.launchBillingFlow(game.get(), BillingFlowParams.newBuilder().setSkuDetails(details.get(0))
                .setDeveloperId(Purchase2.encodeKeys("u1", "gem", "O1")).build());

        Pays.pay("gem");
        until(() -> results().size() == 2);
        // The store still owns gem unconsumed, so the game's own second pay is refused with this
        // message.
        assertEquals("PAY_FAILED, msg = last payed order is not consumed", results().get(1));

        Thread.sleep(3000); // history is queried at most every 3 s of real time
        game.pause().resume();
        until(() -> server.log.toString().contains("deliver"));
        // The fifth server line must be the delivery of O1 for gem, answered with code 0.
        assertTrue(server.log.get(4).matches("deliver .*order=O1, productId=gem, .* -> \\{\"code\":0}"));
        until(Pays::cacheEmpty);
        server.stop();
    }
}
