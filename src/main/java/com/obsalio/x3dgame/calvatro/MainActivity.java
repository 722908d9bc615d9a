package com.obsalio.x3dgame.calvatro;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.xzg.x3dgame.X3DGameActivity;
import com.xzg.x3dgame.lib.PlatformHelper;

import net.calvatro.android.api.CalvatroSDKManager;

/**
 * Same startup as the plain binding, and configuration changes are also forwarded to the Calvatro
 * SDK.
 */
public class MainActivity extends X3DGameActivity {
    private Context mContext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PlatformHelper.init(new GamePlatformSdk(this), this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Called after the activity's own configuration handling.
        CalvatroSDKManager.getInstance().onConfigurationChanged(newConfig);
    }
}
