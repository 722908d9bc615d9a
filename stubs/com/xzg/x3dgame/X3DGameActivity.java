// Stand-in of the game engine's activity: meta-data access and lifecycle forwarding to the platform hooks.
package com.xzg.x3dgame;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.xzg.x3dgame.lib.IQdSDKAbstract;
import com.xzg.x3dgame.lib.PlatformHelper;

public class X3DGameActivity extends Activity {

    private Bundle metaData() {
        try {
            Bundle data = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            return data == null ? new Bundle() : data;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    public String getMetaDataString(String key) {
        Object value = metaData().get(key);
        return value == null ? null : String.valueOf(value);
    }

    public Boolean getMetaDataBoolean(String key) {
        return metaData().getBoolean(key);
    }

    private IQdSDKAbstract sdk() {
        return PlatformHelper.getSdk();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (sdk() != null) sdk()._QdonStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (sdk() != null) sdk()._QdonRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sdk() != null) sdk()._QdonResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sdk() != null) sdk()._QdonPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (sdk() != null) sdk()._QdonStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sdk() != null) sdk()._QdonDestory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (sdk() != null) sdk()._QdonNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (sdk() != null) sdk()._QdonActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        Runnable quit = new Runnable() {
            @Override
            public void run() {
                finish();
            }
        };
        if (sdk() != null && sdk()._QdisSdkQuit()) {
            sdk()._QddoSdkQuit(quit);
        } else {
            quit.run();
        }
    }
}
