// Part of the attribution library's stand-in (no server: events and attribution are logged with android.util.Log, tag "AppsFlyer").
package com.appsflyer;

import android.util.Log;

public final class AFLogger {
    static final String TAG = "AppsFlyer";

    private AFLogger() {
    }

    public static void afDebugLog(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
