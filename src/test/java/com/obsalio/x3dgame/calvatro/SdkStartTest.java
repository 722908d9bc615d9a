/*
 * Checks the SDK's init through CalvatroSDKManager.initSDK. A valid start with a saved channel
 * reaches the init listener and sends the channel to the server. An empty app id is refused, and
 * so is a context whose assets can't be read, before anything is sent.
 */
package com.obsalio.x3dgame.calvatro;

import static org.junit.Assert.*;

import android.content.*;
import android.content.res.AssetManager;
import java.util.*;
import net.calvatro.android.api.*;
import net.calvatro.android.cache.ChannelCache;
import net.calvatro.server.SdkServer;
import net.pt.utils.google.Util_GooglePay_V3;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server, stopped in
     * stop().
     */
    private final SdkServer server = GameTests.startServer();
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Starts the SDK with the given context and app id and returns the init listener's answers as
     * "code msg". The account callbacks do nothing; the list fills asynchronously when the start
     * succeeds.
     */
    static List<String> init(Context context, String appId) {
        List<String> results = new ArrayList<>();
        GameParamInfo params = new GameParamInfo();
        params.setAppId(appId);
        params.setAppSecret("x3dgame-secret");
        CalvatroSDKManager.initSDK(context, params, (code, msg) -> results.add(code + " " + msg), new AccountCallbackListener() {
            public void onLogin(int code, GameUserInfo user) {
            }

            public void onLogout(int code, Object msg) {
            }
        });
        return results;
    }

    @Test
    public void startReachesTheInitListenerWithTheSavedChannel() throws Exception {
        // Storage is granted up front, so init doesn't first start the permission activity that
        // StoragePermissionTest drives.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // The saved channel 12 and subchannel 3 must show up both in GameParamInfo and in the init
        // request below.
        ChannelCache.getInstance(app).saveChannel("12", "3");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> results = init(activity, "1001");
        GameTests.until(() -> !results.isEmpty());
        assertEquals("[0 done]", results.toString());
        assertTrue(Util_GooglePay_V3.getInstance(activity).isReady());
        assertEquals("12", GameParamInfo.getInstance(app).getChannelId());
        assertEquals("init {appId=1001, channel=12, subchannel=3} -> {\"code\":0}", server.log.get(0));
    }

    @Test
    public void missingAppIdIsRefused() {
        // The refusal comes back at once, with no waiting.
        assertEquals("[-1 bad parameters]", init(app, "").toString());
    }

    @Test
    public void unreadableSdkVersionIsRefused() {
        // getApplicationContext returns the wrapper itself, so the SDK sees the null assets even
        // if it switches to the application context.
        Context noAssets = new ContextWrapper(app) {
            public Context getApplicationContext() {
                return this;
            }

            public AssetManager getAssets() {
                return null;
            }
        };
        assertEquals("[-9 SDK version not readable]", init(noAssets, "1001").toString());
        // Nothing reached the server, so the version check runs before the init request.
        assertTrue(server.log.isEmpty());
    }
}
