/*
 * Checks the refusals of a pay before any purchase starts: an empty SKU, a SKU with no login, and
 * a null PayInfo.
 */
package com.obsalio.x3dgame.calvatro;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.calvatro.android.api.CalvatroSDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayRefusalTest {
    @Test
    public void payNeedsASkuAndALogin() {
        // The game is started but nobody logs in, so the second pay must fail for want of a login.
        MainActivity game = Pays.game().get();
        Pays.pay("");
        Pays.pay("gem");
        assertEquals("[PAY_FAILED, msg = sku is empty, PAY_FAILED, msg = please login first]", Pays.results() + "");
        List<String> failures = new ArrayList<>();
        // A null PayInfo reaches the callback as code 2.
        CalvatroSDKManager.getInstance().doPay(game, null, (order, code, msg) -> failures.add(code + " " + msg));
        assertEquals("[2 PayInfo == null]", failures + "");
    }
}
