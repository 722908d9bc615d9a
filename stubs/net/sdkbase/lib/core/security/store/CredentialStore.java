// Stand-in (working replacement) of the sdkbase core library: CredentialStore.
package net.sdkbase.lib.core.security.store;

import android.content.Context;

public final class CredentialStore {
    private static final String PREFS = "net.sdkbase.lib.core.credentials";
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_APP_SECRET = "app_secret";

    private CredentialStore() {
    }

    public static void setAppId(Context context, String appId) {
        put(context, KEY_APP_ID, appId);
    }

    public static void setAppSecret(Context context, String appSecret) {
        put(context, KEY_APP_SECRET, appSecret);
    }

    private static void put(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
