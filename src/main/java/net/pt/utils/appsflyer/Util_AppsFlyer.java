/*
 * Starts AppsFlyer attribution when the manifest carries a non-empty AF_DEV_KEY, and logs the
 * attribution callbacks under the Util_AppsFlyer tag. init must run before traceEvent, which sends
 * events with the application context stored there; isSupport tells callers whether init got that
 * far.
 */
package net.pt.utils.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Map;

import net.calvatro.android.util.MetaDataUtil;

public class Util_AppsFlyer {
    private static final String TAG = "Util_AppsFlyer";

    private static boolean support;
    private static Context appContext;

    public static void init(Application application, Context context) {
        Object key = MetaDataUtil.getMetaData(context, "AF_DEV_KEY");
        if (key == null || key.toString().length() == 0) {
            Log.i(TAG, "no AF_DEV_KEY meta-data: attribution not supported");
            // Leaves support false, so callers can skip attribution entirely.
            return;
        }
        appContext = context.getApplicationContext();
        AppsFlyerLib.getInstance().init(key.toString(), new AppsFlyerConversionListener() {
            @Override
            public void onAppOpenAttribution(Map<String, String> attribution) {
                Log.i(TAG, "onAppOpenAttribution: " + attribution);
            }

            @Override
            public void onAttributionFailure(String error) {
                Log.i(TAG, "onAttributionFailure: " + error);
            }
        }, context);
        AppsFlyerLib.getInstance().startTracking(application);
        // Set last, so it turns true only after init and startTracking have both returned.
        support = true;
    }

    public static boolean isSupport() {
        return support;
    }

    public static void traceEvent(String name, Map<String, Object> values) {
        AppsFlyerLib.getInstance().trackEvent(appContext, name, values);
    }
}
