// Part of the attribution library's stand-in (no server: events and attribution are logged with android.util.Log, tag "AppsFlyer").
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.appsflyer.internal.AttributionFetcher;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

final class LinkTracker implements Application.ActivityLifecycleCallbacks {
    private final Map<Activity, Boolean> resumed = new WeakHashMap<Activity, Boolean>();

    @Override
    public void onActivityResumed(Activity activity) {
        if (resumed.put(activity, Boolean.TRUE) != null) {
            return;
        }
        Intent intent = activity.getIntent();
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("link", uri.toString());
        AttributionFetcher.AttributionListener listener =
                new AppsFlyerLibCore$9(map, new WeakReference<Activity>(activity));
        new AttributionFetcher(uri, listener).start();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        resumed.remove(activity);
    }
}
