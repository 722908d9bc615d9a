/*
 * Process-wide game settings backed by a private SharedPreferences file. The first getInstance
 * call loads every field from it, and later calls return that same object and ignore their
 * Context. copy overwrites the singleton's fields from another instance without writing them, so
 * save must follow for the values to persist. save writes all six fields in one asynchronous
 * apply. requestPermission has no setter, so only stored preferences or copy change it.
 */
package net.calvatro.android.api;

import android.content.Context;
import android.content.SharedPreferences;

public class GameParamInfo {
    private static final String PREFS = "calvatro_game_params";
    private static GameParamInfo saved;

    private SharedPreferences prefs;
    private String appId;
    private String appSecret;
    private boolean testMode;
    private String channelId;
    private String subChannelId;
    /**
     * Defaults to true both here and when the stored key is missing.
     */
    private boolean requestPermission = true;

    public static synchronized GameParamInfo getInstance(Context context) {
        if (saved == null) {
            saved = new GameParamInfo();
            saved.prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            saved.appId = saved.prefs.getString("appId", null);
            saved.appSecret = saved.prefs.getString("appSecret", null);
            saved.testMode = saved.prefs.getBoolean("testMode", false);
            saved.channelId = saved.prefs.getString("channelId", null);
            saved.subChannelId = saved.prefs.getString("subChannelId", null);
            saved.requestPermission = saved.prefs.getBoolean("requestPermission", true);
        }
        return saved;
    }

    /**
     * Leaves target.prefs as it is, so the singleton stays tied to its own file.
     */
    public static void copy(Context context, GameParamInfo info) {
        GameParamInfo target = getInstance(context);
        target.appId = info.appId;
        target.appSecret = info.appSecret;
        target.testMode = info.testMode;
        target.channelId = info.channelId;
        target.subChannelId = info.subChannelId;
        target.requestPermission = info.requestPermission;
    }

    /**
     * Call this on the object getInstance returns, the only one whose prefs is assigned.
     */
    public void save() {
        prefs.edit().putString("appId", appId).putString("appSecret", appSecret)
                .putBoolean("testMode", testMode).putString("channelId", channelId)
                .putString("subChannelId", subChannelId)
                .putBoolean("requestPermission", requestPermission).apply();
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getSubChannelId() {
        return subChannelId;
    }

    public void setSubChannelId(String subChannelId) {
        this.subChannelId = subChannelId;
    }

    public boolean isRequestPermission() {
        return requestPermission;
    }
}
