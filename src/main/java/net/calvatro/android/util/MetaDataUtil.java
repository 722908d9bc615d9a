/*
 * Looks up values in the application's manifest meta-data.
 */
package net.calvatro.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaDataUtil {

    public static Object getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Null when the app has no meta-data at all, when the key is absent, or when the
            // package lookup fails.
            return metaData == null ? null : metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getString(Context context, String key, String defaultValue) {
        Object value = getMetaData(context, key);
        // Non-string values go through String.valueOf, so an integer entry 5 comes back as "5".
        return value == null ? defaultValue : String.valueOf(value);
    }
}
