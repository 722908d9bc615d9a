// Stand-in (working replacement) of the common data store library: CacheManager.
package net.common.core.data.store.cache;

import android.content.Context;
import android.content.SharedPreferences;

public final class CacheManager {
    private static final String PREFS = "net.common.core.data.store.cache";
    private static final String TIME_SUFFIX = ".saved_ms";

    private CacheManager() {
    }

    public static boolean load(Context context, Cacheable cacheable) {
        String key = cacheable.getCacheKey();
        SharedPreferences prefs = prefs(context);
        String value = prefs.getString(key, null);
        if (value == null) {
            return false;
        }
        long validMs = cacheable.getValidCacheTime_ms();
        if (validMs >= 0) {
            long savedAt = prefs.getLong(key + TIME_SUFFIX, 0L);
            if (System.currentTimeMillis() - savedAt > validMs) {
                return false;
            }
        }
        return cacheable.deserialize(value);
    }

    public static boolean save(Context context, Cacheable cacheable) {
        String value = cacheable.serialize();
        if (value == null) {
            return false;
        }
        String key = cacheable.getCacheKey();
        return prefs(context).edit()
                .putString(key, value)
                .putLong(key + TIME_SUFFIX, System.currentTimeMillis())
                .commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
