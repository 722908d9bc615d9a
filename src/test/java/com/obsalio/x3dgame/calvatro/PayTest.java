/*
 * Drives one logged-in player through four pays against the stub store and test server. The
 * results are an unknown SKU, a paid and delivered purchase, a cancel once the paid flag is used
 * up, and a failure after the server is replaced by one without the session.
 */
package com.obsalio.x3dgame.calvatro;

import static com.obsalio.x3dgame.calvatro.GameTests.until;
import static com.obsalio.x3dgame.calvatro.Pays.pay;
import static com.obsalio.x3dgame.calvatro.Pays.results;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;

import java.util.ArrayList;
import java.util.List;

import net.calvatro.android.cache.PayCallbackRegistry;
import net.calvatro.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    @Test
    public void paidPurchaseIsConsumedAndDelivered() throws Exception {
        SdkServer server = Logins.startGame();
        Logins.login("ann", "pw");
        BillingClient.addProduct("gem", "6", "USD");
        BillingClient.setNextPurchasePaid(true);

        // Not in the catalog: the SDK reports -1, which the game drops; no launch, so the paid flag stays.
        List<Integer> codes = new ArrayList<Integer>();
        pay("none");
        // The game's listener is kept so the wrapper can pass each result on after recording its
        // code. The wrapper is installed after pay("none") yet still sees that pay's code, because
        // the answer arrives later.
        var game = PayCallbackRegistry.getListener();
        PayCallbackRegistry.setPayListener((sku, code, msg) -> {
            codes.add(code);
            game.onPay(sku, code, msg);
        });
        until(() -> !codes.isEmpty());
        // The wrapper saw -1 and the game logged no result.
        assertEquals("[-1][]", codes + "" + results());

        // The paid flag set above is still unused, so this pay buys, and the purchase is consumed
        // and delivered.
        pay("gem");
        until(() -> server.log.toString().contains("deliver"));
        until(Pays::cacheEmpty);
        assertEquals("[PAY_FINISH]", results() + "");
        assertTrue(server.log.get(4).matches("deliver .*order=O2, productId=gem, .* -> \\{\"code\":0}"));

        // The previous launch used up the paid flag, so the stub store answers this one with
        // USER_CANCELED.
        pay("gem");
        until(() -> results().size() == 2);
        assertEquals("PAY_CANCEL", results().get(1));

        server.stop();
        SdkServer fresh = GameTests.startServer(); // knows no session
        pay("gem");
        until(() -> results().size() == 3);
        assertEquals("PAY_FAILED, msg = unknown session", results().get(2));
        fresh.stop();
    }
}
