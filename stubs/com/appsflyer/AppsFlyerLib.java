// Part of the attribution library's stand-in (no server: events and attribution are logged with android.util.Log, tag "AppsFlyer").
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.Map;

public abstract class AppsFlyerLib {
    public static AppsFlyerLib getInstance() {
        return AppsFlyerLibCore.getInstance();
    }

    public abstract AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context);

    public abstract void startTracking(Application application);

    public abstract void trackEvent(Context context, String name, Map<String, Object> values);
}
