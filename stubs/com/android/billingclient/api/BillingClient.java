// Part of the Google Play Billing stand-in.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps one in-memory store for the whole process and answers on the main looper; unlike Google
 * Play Billing, it binds to no Play service and shows no purchase screen.
 */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        /**
         * Does nothing here, and build() doesn't require it; the real builder throws unless
         * pending purchases are enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    // The store: one Play account shared by every client in the process.
    private static final Map<String, SkuDetails> catalog = new LinkedHashMap<String, SkuDetails>();
    private static final List<JSONObject> purchases = new ArrayList<JSONObject>();
    private static final Map<String, String> ownedProductByToken = new HashMap<String, String>();
    private static int orderCount;
    private static boolean nextPurchasePaid;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * The context is ignored here; the real builder needs it to reach the Play service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static synchronized void addProduct(String productId, String price, String currencyCode) {
        JSONObject json = new JSONObject();
        try {
            json.put("productId", productId).put("price", price).put("price_currency_code", currencyCode);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        catalog.put(productId, new SkuDetails(json));
    }

    public static synchronized void setNextPurchasePaid(boolean paid) {
        nextPurchasePaid = paid;
    }

    /**
     * Always ready and OK at once; onBillingServiceDisconnected is never called, unlike the real
     * client.
     */
    public void startConnection(final BillingClientStateListener listener) {
        ready = true;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(ok());
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> found = new ArrayList<SkuDetails>();
        if (SkuType.INAPP.equals(params.getType())) {
            synchronized (BillingClient.class) {
                for (String sku : params.getSkusList()) {
                    SkuDetails details = catalog.get(sku);
                    if (details != null && !found.contains(details)) {
                        found.add(details);
                    }
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(ok(), found);
            }
        });
    }

    /**
     * The nextPurchasePaid flag, not a user, decides the outcome: paid records an owned purchase,
     * otherwise USER_CANCELED is posted.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.getSkuDetails().getSku();
        final List<Purchase> bought;
        synchronized (BillingClient.class) {
            if (ownedProductByToken.containsValue(productId)) {
                return new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
            }
            if (nextPurchasePaid) {
                nextPurchasePaid = false;
                JSONObject json = newPurchase(activity.getPackageName(), productId, params.getDeveloperId());
                purchases.add(json);
                ownedProductByToken.put(json.optString("purchaseToken"), productId);
                bought = new ArrayList<Purchase>();
                bought.add(new Purchase(json));
            } else {
                bought = null;
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (bought == null) {
                    purchasesUpdatedListener.onPurchasesUpdated(
                            new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled."), null);
                } else {
                    purchasesUpdatedListener.onPurchasesUpdated(ok(), bought);
                }
            }
        });
        return ok();
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.getPurchaseToken();
        final boolean wasOwned;
        synchronized (BillingClient.class) {
            wasOwned = token != null && ownedProductByToken.remove(token) != null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (wasOwned) {
                    listener.onConsumeResponse(ok(), token);
                } else {
                    listener.onConsumeResponse(
                            new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned."), token);
                }
            }
        });
    }

    /**
     * Lists every purchase made, consumed or not; the real call gives only the latest per product.
     */
    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener listener) {
        final List<PurchaseHistoryRecord> records = new ArrayList<PurchaseHistoryRecord>();
        if (SkuType.INAPP.equals(skuType)) {
            synchronized (BillingClient.class) {
                for (JSONObject json : purchases) {
                    records.add(new PurchaseHistoryRecord(json));
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseHistoryResponse(ok(), records);
            }
        });
    }

    private static JSONObject newPurchase(String packageName, String productId, String developerPayload) {
        orderCount++;
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", "GPA." + orderCount)
                    .put("packageName", packageName)
                    .put("productId", productId)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("developerPayload", developerPayload);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
