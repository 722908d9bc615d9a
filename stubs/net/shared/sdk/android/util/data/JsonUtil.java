// Stand-in (working replacement) of the shared android sdk library: JsonUtil.
package net.shared.sdk.android.util.data;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {
    private JsonUtil() {
    }

    private static boolean absent(JSONObject json, String key) {
        return json == null || key == null || !json.has(key) || json.isNull(key);
    }

    public static int optInt(JSONObject json, String key, int defaultValue) {
        return absent(json, key) ? defaultValue : json.optInt(key, defaultValue);
    }

    public static String optString(JSONObject json, String key, String defaultValue) {
        return absent(json, key) ? defaultValue : json.optString(key, defaultValue);
    }

    public static long optLong(JSONObject json, String key, long defaultValue) {
        return absent(json, key) ? defaultValue : json.optLong(key, defaultValue);
    }

    public static void put(JSONObject json, String key, Object value) {
        if (json == null || key == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // ignored: the object is left as it was
        }
    }

    /** Returns the parsed object, or null when the text is empty or not a JSON object. */
    public static JSONObject parse(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
