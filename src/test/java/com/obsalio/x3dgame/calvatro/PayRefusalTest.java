package com.obsalio.x3dgame.calvatro;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayRefusalTest {
    @Test
    public void payNeedsASkuAndALogin() {
        Pays.game();
        Pays.pay("");
        Pays.pay("gem");
        assertEquals("[PAY_FAILED, msg = sku is empty, PAY_FAILED, msg = please login first]", Pays.results() + "");
    }
}
