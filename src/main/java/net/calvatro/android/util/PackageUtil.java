/*
 * Reports whether a package is installed: the package manager finds its info, or throws not-found,
 * which means false.
 */
package net.calvatro.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtil {

    public static boolean isAvailable(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
