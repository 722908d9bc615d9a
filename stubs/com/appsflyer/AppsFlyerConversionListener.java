// Part of the attribution library's stand-in (no server: events and attribution are logged with android.util.Log, tag "AppsFlyer").
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onAppOpenAttribution(Map<String, String> attribution);

    void onAttributionFailure(String error);
}
