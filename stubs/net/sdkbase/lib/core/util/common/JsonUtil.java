// Stand-in (working replacement) of the sdkbase core library: JsonUtil.
package net.sdkbase.lib.core.util.common;

import org.json.JSONObject;

public final class JsonUtil {
    private JsonUtil() {
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return defaultValue;
        }
        return json.optString(key, defaultValue);
    }
}
