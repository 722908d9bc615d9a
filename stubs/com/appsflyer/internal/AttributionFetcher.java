// Part of the attribution library's stand-in (no server: events and attribution are logged with android.util.Log, tag "AppsFlyer").
package com.appsflyer.internal;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

// Reads attribution from the link's own query parameters, synchronously.
public final class AttributionFetcher {
    public interface AttributionListener {
        void onSuccess(Map<String, String> attributionData);

        void onFailure(String error);
    }

    private final Uri uri;
    private final AttributionListener listener;

    public AttributionFetcher(Uri uri, AttributionListener listener) {
        this.uri = uri;
        this.listener = listener;
    }

    public void start() {
        if (uri == null || uri.isOpaque()) {
            listener.onFailure("no attribution data: link has no query parameters: " + uri);
            return;
        }
        Map<String, String> data = new HashMap<String, String>();
        for (String name : uri.getQueryParameterNames()) {
            data.put(name, uri.getQueryParameter(name));
        }
        if (data.isEmpty()) {
            listener.onFailure("no attribution data: link has no query parameters: " + uri);
        } else {
            listener.onSuccess(data);
        }
    }
}
