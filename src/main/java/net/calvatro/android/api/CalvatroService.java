/*
 * init posts an init request with no own parameters through GameDataManager, which adds its common
 * ones. It hands the reply's code and message, delivered on the main thread, to
 * PayCallbackRegistry.notifyResult.
 */
package net.calvatro.android.api;

import android.content.Context;

import java.util.ArrayList;

import net.calvatro.android.cache.GameDataManager;
import net.calvatro.android.cache.PayCallbackRegistry;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class CalvatroService {

    public static void init(Context context) {
        GameDataManager.getInstance(context).post("init", new ArrayList<NameValuePair>(), new GameDataManager.ResponseListener() {
            @Override
            public void onResponse(int code, String msg, JSONObject data) {
                PayCallbackRegistry.notifyResult(code, msg);
            }
        });
    }
}
