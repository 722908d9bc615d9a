package com.obsalio.x3dgame.calvatro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import net.calvatro.android.api.AccountCallbackListener;
import net.calvatro.android.api.CalvatroSDKManager;
import net.calvatro.android.api.GameParamInfo;
import net.calvatro.android.api.GameUserInfo;
import net.calvatro.android.api.InitCallbackListener;
import net.calvatro.android.cache.ChannelCache;
import net.calvatro.server.SdkServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    private final SdkServer server = GameTests.startServer();
    private final List<String> results = new ArrayList<String>();

    @After
    public void stop() {
        server.stop();
    }

    private void init(MainActivity activity, String appId) {
        GameParamInfo params = new GameParamInfo();
        params.setAppId(appId);
        params.setAppSecret(activity.getMetaDataString("appSecret"));
        CalvatroSDKManager.initSDK(activity, params, new InitCallbackListener() {
            @Override
            public void onSdkInitFinished(int code, String msg) {
                results.add(code + " " + msg);
            }
        }, new AccountCallbackListener() {
            @Override
            public void onLogin(int code, GameUserInfo userInfo) {
            }

            @Override
            public void onLogout(int code, Object msg) {
            }
        });
    }

    @Test
    public void startReachesTheInitListenerWithTheSavedChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChannelCache.getInstance(app).saveChannel("12", "3");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        init(activity, "1001");
        GameTests.until(() -> !results.isEmpty());
        assertEquals("0 done", results.get(0));
        assertEquals("12", GameParamInfo.getInstance(app).getChannelId());
        assertEquals("init {appId=1001, channel=12, subchannel=3} -> {\"code\":0}", server.log.get(0));
    }
}
