/*
 * Application-wide singleton. init must run before any post, because request joins baseUrl with
 * the action, and a null baseUrl makes every call fail with -2. post merges the common parameters
 * with the caller's, runs the blocking HTTP call on ThreadExecutor and delivers the result through
 * the main-looper handler. setRoleInfo and submitOrder build parameters for the role and order
 * actions on top of post.
 */
package net.calvatro.android.cache;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.calvatro.android.api.CalvatroSDKStatusCode;
import net.calvatro.android.api.GameRolerInfo;
import net.calvatro.android.config.UrlConfig;
import net.calvatro.android.http.ParamMerger;
import net.calvatro.android.log.Logger;
import net.calvatro.android.util.AssetUtil;
import net.sdkbase.lib.core.util.thread.ThreadExecutor;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The SDK's channel to its server: form posts of an action, answered as JSON on the main thread.
 */
public class GameDataManager {

    /**
     * Called on the main thread with the code, the message and the whole parsed reply, or null
     * data when no reply was parsed.
     */
    public interface ResponseListener {
        void onResponse(int code, String msg, JSONObject data);
    }

    private static GameDataManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String baseUrl;

    private GameDataManager(Context context) {
        this.context = context;
    }

    public static synchronized GameDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new GameDataManager(context.getApplicationContext());
        }
        return instance;
    }

    public void init() {
        baseUrl = UrlConfig.baseUrl(context);
    }

    public void post(final String action, List<NameValuePair> params, final ResponseListener listener) {
        // The caller's params are appended after the merged common ones, so a name present in both
        // is sent twice, not replaced.
        final List<NameValuePair> all = ParamMerger.merge(context, UrlConfig.commonParams(context));
        all.addAll(params);
        // The network call stays off the caller's thread; only the listener call is posted back to
        // the main looper.
        ThreadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final JSONObject answer = request(action, all);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null answer means request failed for any reason, and it is reported as
                        // -2 with the fixed network-error text.
                        if (answer == null) {
                            listener.onResponse(-2, CalvatroSDKStatusCode.handlerMessage(-2, null), null);
                        } else {
                            // A reply with no code counts as -2, and a missing msg stays null. For
                            // example, {"code":0,"openId":"x"} gives code 0, msg null and that
                            // whole object as data.
                            listener.onResponse(answer.optInt("code", -2), answer.optString("msg", null), answer);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns the parsed body, or null on any throwable: a bad URL, a 10-second connect or read
     * timeout, an error status that makes getInputStream throw, or a body that is not a JSON
     * object.
     */
    private JSONObject request(String action, List<NameValuePair> params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + action).openConnection();
            try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(ParamMerger.encode(params).getBytes("UTF-8"));
                out.close();
                return new JSONObject(AssetUtil.readStream(connection.getInputStream()));
            } finally {
                connection.disconnect();
            }
        } catch (Throwable ex) {
            Logger.error(ex);
            return null;
        }
    }

    /**
     * Reports the role with a status number. A failure is only logged, and the caller is never
     * told.
     */
    public void setRoleInfo(int status, GameRolerInfo role) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("status", String.valueOf(status)));
        params.add(new BasicNameValuePair("serverId", role.getServerId()));
        params.add(new BasicNameValuePair("serverName", role.getServerName()));
        params.add(new BasicNameValuePair("roleId", role.getRoleId()));
        params.add(new BasicNameValuePair("roleName", role.getRoleName()));
        params.add(new BasicNameValuePair("roleLevel", role.getRoleLevel()));
        params.add(new BasicNameValuePair("vip", role.getVip()));
        params.add(new BasicNameValuePair("balance", String.valueOf(role.getBalance())));
        post("role", params, new ResponseListener() {
            @Override
            public void onResponse(int code, String msg, JSONObject data) {
                if (code != 0) {
                    Logger.error("role report failed: %d %s", code, msg);
                }
            }
        });
    }

    /**
     * The reply goes to whatever pay callback PayCallbackRegistry returns at call time, so a
     * callback registered later does not receive it.
     */
    public void submitOrder(Activity activity, String sku, String serverId, String cpOrderId, String customInfo,
                            String roleId, String roleName, String roleGrade) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sku", sku));
        params.add(new BasicNameValuePair("serverId", serverId));
        params.add(new BasicNameValuePair("cpOrderId", cpOrderId));
        params.add(new BasicNameValuePair("customInfo", customInfo));
        params.add(new BasicNameValuePair("roleId", roleId));
        params.add(new BasicNameValuePair("roleName", roleName));
        params.add(new BasicNameValuePair("roleGrade", roleGrade));
        post("order", params, PayCallbackRegistry.getPayResultCallback());
    }
}
