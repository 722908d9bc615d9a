/*
 * Merges fetched attribution into a conversion map and forwards the map as JSON under the name
 * deeplinkAttribution through AppsFlyerLibCore, but only while the weakly held context survives.
 * On failure, this happens only when a conversion listener is registered, and the listener then
 * gets the error.
 */
package com.appsflyer;

import android.content.Context;

import com.appsflyer.internal.AttributionFetcher;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLibCore$9 implements AttributionFetcher.AttributionListener {
    private Map conversionData;
    private WeakReference contextRef;

    AppsFlyerLibCore$9(Map map, WeakReference weakReference) {
        this.conversionData = map;
        this.contextRef = weakReference;
    }

    @Override
    public final void onSuccess(Map<String, String> attributionData) {
        // Puts entries into the constructor's map itself, so fetched values overwrite equal keys:
        // {a=1} merged with {a=2, b=3} becomes {a=2, b=3}.
        for (String key : attributionData.keySet()) {
            this.conversionData.put(key, attributionData.get(key));
        }
        sendDeeplinkAttribution(this.conversionData);
        AppsFlyerLibCore.access$3700(this.conversionData);
    }

    @Override
    public final void onFailure(String attributionFailureErrorMessage) {
        // Without a listener, a failure is ignored: nothing is sent or logged.
        if (AppsFlyerLibCore.conversionListener != null) {
            sendDeeplinkAttribution(this.conversionData);
            AFLogger.afDebugLog("Calling onAttributionFailure with:\n".concat(String.valueOf(attributionFailureErrorMessage)));
            AppsFlyerLibCore.conversionListener.onAttributionFailure(attributionFailureErrorMessage);
        }
    }

    private void sendDeeplinkAttribution(Map<String, String> attributionData) {
        // Skips sending once the context has been garbage-collected.
        if (this.contextRef.get() != null) {
            AppsFlyerLibCore.access$4200((Context) this.contextRef.get(), "deeplinkAttribution", new JSONObject(attributionData).toString());
        }
    }
}
