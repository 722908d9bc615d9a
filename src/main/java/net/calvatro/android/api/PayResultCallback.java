/*
 * Handles the server's reply to an order post. On code 0 it reads orderId and calls
 * Util_GooglePay_V3.doGooglePlayPay with the sku and a payload from Purchase2.encodeKeys of
 * openId, sku and orderId. Any other code reports code 2, the sku and the server message to the
 * pay listener.
 */
package net.calvatro.android.api;

import android.app.Activity;

import net.calvatro.android.billing.Purchase2;
import net.calvatro.android.cache.GameDataManager;
import net.pt.utils.google.Util_GooglePay_V3;

import org.json.JSONObject;

public class PayResultCallback implements GameDataManager.ResponseListener {
    private final Activity activity;
    private final String openId;
    private final String sku;
    private final PayCallbackListener listener;

    public PayResultCallback(CalvatroSDKManager manager, Activity activity, String openId, String sku, PayCallbackListener listener) {
        this.activity = activity;
        this.openId = openId;
        this.sku = sku;
        this.listener = listener;
    }

    @Override
    public void onResponse(int code, String msg, JSONObject data) {
        if (code == 0) {
            String orderId = data.optString("orderId");
            Util_GooglePay_V3.getInstance(activity).doGooglePlayPay(activity, sku, Purchase2.encodeKeys(openId, sku, orderId));
        } else {
            listener.onPay(sku, 2, msg);
        }
    }
}
