// Part of the attribution library's stand-in (no server: events and attribution are logged with android.util.Log, tag "AppsFlyer").
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

// Holds no anonymous or inner classes: javac would name them AppsFlyerLibCore$N, clashing with AppsFlyerLibCore$9.
public class AppsFlyerLibCore extends AppsFlyerLib {
    private static final AppsFlyerLibCore INSTANCE = new AppsFlyerLibCore();

    static AppsFlyerConversionListener conversionListener;

    private String devKey;
    private LinkTracker linkTracker;

    AppsFlyerLibCore() {
    }

    public static AppsFlyerLibCore getInstance() {
        return INSTANCE;
    }

    @Override
    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        conversionListener = listener;
        AFLogger.afDebugLog("init with dev key " + key);
        return this;
    }

    @Override
    public synchronized void startTracking(Application application) {
        if (application == null) {
            AFLogger.afDebugLog("startTracking: no application, not tracking");
            return;
        }
        if (linkTracker != null) {
            return;
        }
        linkTracker = new LinkTracker();
        application.registerActivityLifecycleCallbacks(linkTracker);
        AFLogger.afDebugLog("tracking started, dev key " + devKey);
    }

    @Override
    public void trackEvent(Context context, String name, Map<String, Object> values) {
        Map<String, Object> map = values;
        if (map == null) {
            map = Collections.emptyMap();
        }
        logEvent(name, new JSONObject(map).toString());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void access$3700(Map map) {
        AFLogger.afDebugLog("attribution " + new JSONObject(map).toString());
        if (conversionListener != null) {
            conversionListener.onAppOpenAttribution(map);
        }
    }

    static void access$4200(Context context, String name, String json) {
        logEvent(name, json);
    }

    private static void logEvent(String name, String json) {
        AFLogger.afDebugLog("event " + name + " " + json);
    }
}
