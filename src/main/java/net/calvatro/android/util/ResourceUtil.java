/*
 * Resolves resources of the app's own package by name rather than by generated constant.
 */
package net.calvatro.android.util;

import android.content.Context;

public class ResourceUtil {

    public static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(Context context, String name, String defaultValue) {
        int id = getId(context, name, "string");
        // getIdentifier gives 0 for an unknown name, which selects the default.
        return id == 0 ? defaultValue : context.getString(id);
    }
}
