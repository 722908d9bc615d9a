/*
 * Lets the Calvatro SDK hook into process startup. Its attach and create calls run before the
 * matching super calls, and MultiDex is installed after the base context is attached.
 */
package com.obsalio.x3dgame.calvatro;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import net.calvatro.android.api.CalvatroSDKManager;

public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        CalvatroSDKManager.appAttachBaseContext(base);
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        CalvatroSDKManager.appOnCreate(this, this);
        super.onCreate();
    }
}
