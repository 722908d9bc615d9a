/*
 * Turns a stored purchase into a task that reports it to the game server's deliver call and, once
 * the server accepts, drops it from the local purchase cache. One manager exists per process,
 * holding the application context so it does not keep the first caller's activity alive.
 */
package net.calvatro.android.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.calvatro.android.billing.Purchase2;
import net.calvatro.android.cache.GameDataManager;
import net.calvatro.android.cache.PurchaseCache;
import net.calvatro.android.log.Logger;
import net.calvatro.android.task.Task;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PurchaseManager {
    private static PurchaseManager instance;

    private final Context context;

    private PurchaseManager(Context context) {
        this.context = context;
    }

    public static synchronized PurchaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new PurchaseManager(context.getApplicationContext());
        }
        return instance;
    }

    public Task createTask(final Purchase2 purchase) {
        return new Task() {
            @Override
            protected void run(Object[] params) {
                List<NameValuePair> deliver = new ArrayList<NameValuePair>();
                deliver.add(new BasicNameValuePair("order", purchase.getReceiptToken()));
                deliver.add(new BasicNameValuePair("productId", purchase.getProductId()));
                deliver.add(new BasicNameValuePair("purchaseToken", purchase.getPurchaseToken()));
                GameDataManager.getInstance(context).post("deliver", deliver, new GameDataManager.ResponseListener() {
                    @Override
                    public void onResponse(int code, String msg, JSONObject data) {
                        // The task is marked finished on any response, so its status says the
                        // request ended, not that delivery succeeded.
                        finish();
                        if (code == 0) {
                            // Only code 0 removes the entry, keyed by purchase token; any other
                            // code logs it and leaves it cached.
                            PurchaseCache.getInstance(context).removePurchase(purchase.getPurchaseToken());
                        } else {
                            Logger.error("delivery of %s refused: %d %s", purchase.getReceiptToken(), code, msg);
                        }
                    }
                });
            }
        };
    }
}
