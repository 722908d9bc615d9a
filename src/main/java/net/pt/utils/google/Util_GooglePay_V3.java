/*
 * Wraps one shared Play Billing client for consumable in-app purchases and reports payment
 * outcomes to the listener from PayCallbackRegistry. connect builds the client with this object as
 * both the state listener and the purchase listener. Once setup succeeds, PurchaseCache is asked
 * to check unconsumed purchases with this object as its listener, and
 * onCheckPayedUnCosumedPurchase consumes valid ones. A payment runs doGooglePlayPay, then the SKU
 * details callback, which launches the billing flow or consumes a cached pending purchase, then
 * onPurchasesUpdated, which consumes bought items and records them. The current SKU, payload,
 * isPaying flag and already-owned SKU are shared across these asynchronous callbacks, and
 * paycallback clears the first three.
 */
package net.pt.utils.google;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import net.calvatro.android.api.PayCallbackListener;
import net.calvatro.android.billing.Purchase2;
import net.calvatro.android.cache.BillingStore;
import net.calvatro.android.cache.PayCallbackRegistry;
import net.calvatro.android.cache.PurchaseCache;
import net.calvatro.android.cache.PurchaseCheckListener;
import net.calvatro.android.log.Logger;

/**
 * One instance implements four listener interfaces, so it receives connection, purchase-history,
 * purchase-update and pending-purchase callbacks.
 */
public class Util_GooglePay_V3 implements BillingClientStateListener, PurchaseHistoryResponseListener, PurchasesUpdatedListener, PurchaseCheckListener {
    /**
     * Context for the billing client and PurchaseCache. disconnect clears it, and the next
     * getInstance call fills it again.
     */
    private Activity mActivity;
    private BillingClient mBillingClient;
    /**
     * True from the start of doGooglePlayPay until paycallback runs. While it is set, isReady
     * returns false, which also stops queryPurchaseHistory.
     */
    private boolean isPaying;
    private static Util_GooglePay_V3 mInstance;
    /**
     * Only gates debug logging. It is static, so setDebug affects the shared instance whether or
     * not it exists yet.
     */
    private static boolean mIsDebug;

    /**
     * The first call creates the instance and later calls reuse it. A later call adopts the given
     * activity only when the stored one was cleared, so a different activity passed while one is
     * set is ignored. The method is synchronized so that concurrent first calls still build a
     * single instance.
     */
    public static synchronized Util_GooglePay_V3 getInstance(Activity activity) {
        if (mInstance == null) {
            mInstance = new Util_GooglePay_V3(activity);
        } else if (mInstance.mActivity == null) {
            mInstance.mActivity = activity;
        }
        return mInstance;
    }

    public static boolean isDebug() {
        return mIsDebug;
    }

    /**
     * SKU of the payment in progress. Purchases, SKU details and update callbacks are matched
     * against it.
     */
    private String mCurrentSku;
    private String mCurrentDeveloperPayload;

    /**
     * SKU that Play reported as already owned. onPurchaseHistoryResponse uses it to pick the
     * records to consume, and it is cleared once a consume for that product succeeds.
     */
    private String mAlreadyOwnSKU;

    /**
     * Time in ms of the last history query or purchase update. It starts at 0, so the first
     * history query passes the interval check.
     */
    private Long lastQueryPurchaseTime = 0l;
    // minimum time in ms between two purchase history queries
    private final Long QUERYINTERVAL = 3000l;

    private Util_GooglePay_V3(Activity activity) {
        isPaying = false;
        mActivity = activity;
    }

    /**
     * Reports an outcome to the registered listener, if there is one, then resets the payment
     * state so isReady can return true again. Every caller here passes a SKU as the orderId
     * argument. Result codes used: 0 success, 1 user cancel, 2 already owned or another billing
     * error, -1 a local check or SKU query failure.
     */
    private void paycallback(String orderId, int resultCode, String msg) {
        PayCallbackListener callback = PayCallbackRegistry.getListener();
        if (null != callback) {
            callback.onPay(orderId, resultCode, msg);
        }
        mCurrentSku = null;
        mCurrentDeveloperPayload = null;
        isPaying = false;
    }

    public static void setDebug(boolean isDebug) {
        mIsDebug = isDebug;
    }

    /**
     * Replaces any existing client: the old connection is ended first, so only one client delivers
     * callbacks to this object. Nothing happens without an activity, and errors are logged, not
     * thrown. The new client is usable only after onBillingSetupFinished reports OK.
     */
    public void connect() {
        try {
            if (mActivity != null) {
                if (mBillingClient != null) {
                    mBillingClient.endConnection();
                    mBillingClient = null;
                }
                // Pending purchases are enabled, and this object receives purchase updates.
                mBillingClient = BillingClient.newBuilder(mActivity).enablePendingPurchases().setListener(this).build();
                mBillingClient.startConnection(this);
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    /**
     * Ends the connection and drops the activity, while isPaying and mAlreadyOwnSKU keep their
     * values. Before a later connect can do anything, getInstance has to supply an activity.
     */
    public void disconnect() {
        try {
            if (null != mBillingClient) {
                mBillingClient.endConnection();
                mBillingClient = null;
            }
            mActivity = null;
            mCurrentSku = null;
            mCurrentDeveloperPayload = null;
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    /**
     * Starts a payment. On success, the SKU details query continues in onSkuDetailsResponseHelper.
     */
    public void doGooglePlayPay(Activity activity, final String sku, final String developerPayload) {
        this.mCurrentSku = sku;
        this.mCurrentDeveloperPayload = developerPayload;
        // The state is set before validation, and each early return goes through paycallback,
        // which clears it again with result -1.
        isPaying = true;
        if (TextUtils.isEmpty(sku)) {
            Logger.error("Google Play pay fail, sku is empty");
            paycallback(sku, -1, "sku is empty");
            return;
        }
        // Only null is rejected here; an empty payload passes this check.
        if (null == developerPayload) {
            Logger.error("Google Play querySku fail, developerPayload is null");
            paycallback(sku, -1, "developerPayload is empty");
            return;
        }
        if (mBillingClient == null || !mBillingClient.isReady()) {
            Logger.error("Google Play Service is not ready");
            paycallback(sku, -1, "mBillingClient is not ready");
            return;
        }
        final List<String> skuList = new ArrayList<String>();
        skuList.add(sku);
        skuList.add("xxx");
        // The list goes to PurchaseCache before the query. For any SKU the list ends up holding,
        // onSkuDetailsResponseHelper caches the details and consumes a pending purchase.
        PurchaseCache.getInstance(mActivity).collectPendingIds(skuList);
        querySku(skuList, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                onSkuDetailsResponseHelper(sku,developerPayload, billingResult, skuDetailsList);
            }
        });
    }

    /**
     * Logs the response code and message, then clears the current SKU and payload.
     */
    public void handleBillOtherError(int respCode, String msg) {
        Logger.error("Google Play Fail!respCode = " + respCode + " \uff0c msg = " + msg);
        mCurrentSku = null;
        mCurrentDeveloperPayload = null;
    }

    public void handleBillResponseCancel() {
        if (mIsDebug) {
            Logger.debug("Google Play Fail!User cancel");
        }
        mCurrentSku = null;
        mCurrentDeveloperPayload = null;
    }

    /**
     * Among the given purchases, only those in PURCHASED state whose SKU equals the current SKU
     * are consumed with the current payload and recorded in PurchaseCache. Pending or unmatched
     * purchases are left alone, and a null or empty list does nothing.
     */
    public void handleBillResponseOK(@Nullable List<Purchase> purchases) {
        if (mIsDebug) {
            Logger.debug("Google Play handleBillResponseOK");
        }

        if (purchases != null && purchases.size() > 0) {
            // BillingStore is saved once per non-empty update, before any purchase is filtered.
            BillingStore.getInstance(mActivity.getBaseContext()).save();
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                if (!TextUtils.isEmpty(mCurrentSku) && mCurrentSku.equals(purchase.getSku())) {
                    handlePurchase(purchase.getPurchaseToken(), mCurrentDeveloperPayload);
                    PurchaseCache.getInstance(mActivity.getBaseContext()).addPurchase(mCurrentDeveloperPayload, purchase.getSku(), purchase.getOriginalJson());
                }
            }
        }
    }

    /**
     * Consumes a purchase so that the item can be bought again. It needs a ready client and a
     * non-empty token and payload; otherwise it logs and returns. Cached purchases pass their
     * order id as the payload. The result arrives in onConsumeResponseHelper.
     */
    public void handlePurchase(String purchaseToken, final String developerPayload) {
        try {
            if (mBillingClient == null || !mBillingClient.isReady()) {
                Logger.error("Google Play consumeAsync Fail!Google Play Service is not ready");
                return;
            }
            if (TextUtils.isEmpty(purchaseToken) || TextUtils.isEmpty(developerPayload)) {
                Logger.error("Google Play consumeAsync Fail! params error");
                return;
            }
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setDeveloperPayload(developerPayload)
                            .setPurchaseToken(purchaseToken).build();
            mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    onConsumeResponseHelper(billingResult, purchaseToken, developerPayload);
                }
            });
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    /**
     * True only when a client exists, it is connected, and no payment is in progress.
     */
    public boolean isReady() {
        if (mBillingClient == null || !mBillingClient.isReady() || isPaying) {
            return false;
        }
        return true;
    }

    @Override
    public void onBillingServiceDisconnected() {
        if (mIsDebug) {
            Logger.debug("Google Play Service disconnected!");
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (mIsDebug) {
                Logger.debug("Google Play Service connected !");
            }
            PurchaseCache.getInstance(mActivity).checkUnconsumedPurchases(mActivity, this);
        } else {
            Logger.debug("Google Play Service connect fail ! code = " + billingResult.getResponseCode() + ", msg = " + billingResult.getDebugMessage());
        }
    }

    @Override
    public void onCheckPayedUnCosumedPurchase(Purchase2 purchase2) {
        if (purchase2 != null && purchase2.getType() == 1) {
            if (purchase2.isValid()) {
                handlePurchase(purchase2.getPurchaseToken(), purchase2.getOrderId());
            }
        }
    }

    /**
     * Handles a consume result. OK and ITEM_NOT_OWNED both count as done, so a purchase that was
     * already consumed is still marked in PurchaseCache. If the updated entry is for the
     * already-owned SKU, that marker is cleared. Any other code is only logged.
     */
    public void onConsumeResponseHelper(BillingResult billingResult, String purchaseToken, String developerPayload) {
        if (TextUtils.isEmpty(purchaseToken)) {
            return;
        }
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK || responseCode == BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
            Purchase2 purchase2 = PurchaseCache.getInstance(mActivity.getBaseContext()).updatePurchase(purchaseToken);
            if (purchase2 != null && !TextUtils.isEmpty(mAlreadyOwnSKU) && mAlreadyOwnSKU.equals(purchase2.getProductId())) {
                mAlreadyOwnSKU = null;
            }
        } else {
            Logger.error("Google Play consume fail , code: " + billingResult.getResponseCode() + ", msg = " + billingResult.getDebugMessage());
        }
    }

    @Override
    public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            Logger.error("queryPurchaseHistoryHelper fail,responseCode = " + responseCode + ", msg = " + billingResult);
            return;
        }
        if (!TextUtils.isEmpty(mAlreadyOwnSKU) && purchaseHistoryRecordList != null) {
            for (PurchaseHistoryRecord purchaseHistoryRecord : purchaseHistoryRecordList) {
                if (mAlreadyOwnSKU.equals(purchaseHistoryRecord.getSku())) {
                    String payload = purchaseHistoryRecord.getDeveloperPayload();
                    try {
                        if (!TextUtils.isEmpty(payload)) {
                            PurchaseCache.getInstance(mActivity).addPurchase(payload, mAlreadyOwnSKU, purchaseHistoryRecord.getOriginalJson());
                            handlePurchase(purchaseHistoryRecord.getPurchaseToken(), purchaseHistoryRecord.getDeveloperPayload());
                        }
                    } catch (Throwable e) {
                        Logger.error(e);
                    }
                }
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (mIsDebug) {
            Logger.debug("Google Play Service onPurchasesUpdated!");
        }
        int respCode = billingResult.getResponseCode();
        String msg = billingResult.getDebugMessage();

        // This also counts as a query for the QUERYINTERVAL check in queryPurchaseHistory.
        lastQueryPurchaseTime = System.currentTimeMillis();
        int result = -1;
        switch (respCode) {
            case BillingClient.BillingResponseCode.OK:
                result = 0;
                handleBillResponseOK(purchases);
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                handleBillResponseCancel();
                paycallback(mCurrentSku, 1, msg);
                return;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                // Remembers the SKU so that the history response knows which record to consume.
                mAlreadyOwnSKU = mCurrentSku;
                queryPurchaseHistory();
                result = 2;
                break;
            default:
                handleBillOtherError(respCode, msg);
                result = 2;
                break;
        }
        // paycallback clears mCurrentSku, so at most one callback is sent even when several
        // purchases match.
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (!TextUtils.isEmpty(mCurrentSku) && mCurrentSku.equals(purchase.getSku())) {
                    paycallback(purchase.getSku(), result, msg);
                }
            }
        }
    }

    /**
     * Continues a payment after the SKU details query. A null or empty list fails the payment with
     * -1. With an OK response, each returned SKU has its JSON cached. For the current SKU, the
     * billing flow is launched when no pending type-1 purchase exists; otherwise the payment is
     * reported as already owned with result 2.
     */
    public void onSkuDetailsResponseHelper(String requestedSku, String developerPayload, BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if (mIsDebug) {
            Logger.debug("Google Play Service onSkuDetailsResponse!");
        }
        if (skuDetailsList == null || skuDetailsList.isEmpty()) {
            paycallback(requestedSku, -1, "querySku fail,skuDetailsList is empty");
            mCurrentSku = null;
            this.mCurrentDeveloperPayload = null;
            return;
        }

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            try {
                for (SkuDetails sku : skuDetailsList) {
                    PurchaseCache.getInstance(mActivity).putPayload(sku.getSku(), sku.getOriginalJson());

                    Purchase2 pendingPurchase = PurchaseCache.getInstance(mActivity).getPurchase(sku.getSku(), 1);
                    if (mCurrentSku.equals(sku.getSku())) {
                        if (pendingPurchase == null) {
                            int result = requestGooglePay(mActivity, sku, developerPayload);
                            // Only ITEM_ALREADY_OWNED from the launch is acted on here; other
                            // launch codes are not handled in this method.
                            if (result == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                                mAlreadyOwnSKU = mCurrentSku;
                                Logger.error("launchBillingFlow return error , code = " + result);
                                // The failure is reported first, and then the history query looks
                                // for the owned item so it can be consumed.
                                paycallback(mCurrentSku, 2, "last payed order is not consumed");
                                queryPurchaseHistory();
                            }
                        } else {
                            Logger.error("ITEM_ALREADY_OWNED, sdk will try to consume");
                            paycallback(mCurrentSku, 2, "ITEM_ALREADY_OWNED");
                        }
                    }
                    // This runs for every returned SKU, not only the requested one, so pending
                    // purchases of the other listed SKUs are consumed too.
                    if (pendingPurchase != null) {
                        handlePurchase(pendingPurchase.getPurchaseToken(), pendingPurchase.getOrderId());
                    }
                }
            } catch (Throwable e) {
                Logger.error(e);
            }
        }
    }

    /**
     * Sends a history query only when isReady is true, at least QUERYINTERVAL ms have passed since
     * the last query or purchase update, and an already-owned SKU is set. For example, a call 1200
     * ms after the last one returns early, because 1200 < 3000, and leaves the timestamp
     * unchanged.
     */
    public void queryPurchaseHistory() {
        if (mIsDebug) {
            Logger.debug("Google Play queryPurchaseHistory");
        }
        if (!isReady()) {
            return;
        }
        if (System.currentTimeMillis() - lastQueryPurchaseTime < QUERYINTERVAL) {
            return;
        }
        // The timestamp moves even when no already-owned SKU is set and no query is sent.
        lastQueryPurchaseTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(mAlreadyOwnSKU)) {
            queryPurchaseHistoryHelper();
        }
    }

    /**
     * Asks Play for the in-app purchase history. The result arrives in onPurchaseHistoryResponse
     * because this object is passed as the listener.
     */
    public void queryPurchaseHistoryHelper() {
        try {
            if (mBillingClient == null || mBillingClient.isReady() == false) {
                Logger.error("Google Play queryPurchaseHistoryHelper Fail!Google Play Service is not ready");
                return;
            }
            mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, this);
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    /**
     * Requests details for the listed SKUs as in-app products, and the listener gets the result
     * asynchronously. Each check only logs; the request is sent whenever a client object exists.
     */
    public void querySku(List<String> skuList, SkuDetailsResponseListener listener) {
        if (skuList == null || skuList.size() == 0) {
            Logger.error("Google Play  querySku fail, skulist is empty");
        }
        if (listener == null) {
            Logger.error("Google Play  querySku fail, SkuDetailsResponseListener is null");
        }
        if (mBillingClient == null || mBillingClient.isReady() == false) {
            Logger.error("Google Play querySku fail,BillingClient is not ready");
        }
        if (mBillingClient != null) {
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            skuList.add("xxx");
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            mBillingClient.querySkuDetailsAsync(params.build(), listener);
        }
    }

    /**
     * Opens the Play purchase screen for the given SKU, with the payload passed through
     * setDeveloperId. It needs a non-null client. It returns only the immediate launch response
     * code; the purchase result comes later in onPurchasesUpdated.
     */
    public int requestGooglePay(Activity activity, SkuDetails skuDetails, String developerPayload) {
        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).setDeveloperId(developerPayload).build();
        BillingResult launchResult = mBillingClient.launchBillingFlow(activity, flowParams);
        return launchResult.getResponseCode();
    }

}
