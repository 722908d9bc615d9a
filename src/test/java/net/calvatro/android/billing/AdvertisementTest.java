/*
 * Checks that an Advertisement built from a PromotionItem keeps its fields through toJson and
 * parseJson, and that parsing refuses JSON without any one of its four keys.
 */
package net.calvatro.android.billing;

import static org.junit.Assert.*;

import net.calvatro.android.billing.model.PromotionItem;
import org.json.JSONObject;
import org.junit.Test;

public class AdvertisementTest {
    private static boolean parse(String json) throws Exception {
        return new Advertisement().parseJson(new JSONObject(json));
    }

    @Test
    public void promotionSurvivesJson() {
        Advertisement ad = new Advertisement();
        long now = System.currentTimeMillis();
        assertTrue(ad.copyFrom(new PromotionItem(7, "icon", "Sale", "Half price", "http://ad", 3, 0)));
        assertEquals("Half price", ad.getContent());
        // The expiry must be about 10 s after now, with 1 s of slack for the time the calls take.
        assertEquals(now + 10000, ad.getExpiresAt(), 1000);
        Advertisement back = new Advertisement();
        assertTrue(back.parseJson(ad.toJson()));
        assertEquals(7, back.getPromotionId());
        assertEquals("Sale", back.getTitle());
        assertEquals("http://ad", back.getHtml());
        assertEquals(3, back.getPriority());
    }

    @Test
    public void incompleteJsonIsRefused() throws Exception {
        // Each of these four objects lacks one of the four keys the others carry, and each must be
        // refused.
        assertFalse(parse("{'title':'t','':'c','url':'u'}"));
        assertFalse(parse("{'pid':1,'':'c','url':'u'}"));
        assertFalse(parse("{'pid':1,'title':'t','url':'u'}"));
        assertFalse(parse("{'pid':1,'title':'t','':'c'}"));
        assertFalse(new Advertisement().copyFrom(null));
    }
}
