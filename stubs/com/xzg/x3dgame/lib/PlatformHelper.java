// Stand-in of the game engine's bridge between the platform hooks and the game's scripts.
package com.xzg.x3dgame.lib;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

public class PlatformHelper {
    private static final String TAG = "PlatformHelper";
    private static IQdSDKAbstract sdk;
    private static Activity activity;

    public static void init(IQdSDKAbstract platformSdk, Activity gameActivity) {
        sdk = platformSdk;
        activity = gameActivity;
        Log.i(TAG, "game runs with " + platformSdk.getClass().getName() + " on " + gameActivity.getClass().getName());
    }

    public static IQdSDKAbstract getSdk() {
        return sdk;
    }

    public static void loginResult(String[] result) {
        Log.i(TAG, "loginResult " + Arrays.toString(result));
    }

    public static void relogin() {
        Log.i(TAG, "relogin");
    }
}
