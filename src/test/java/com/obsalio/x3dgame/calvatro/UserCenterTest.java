/*
 * Checks that the user center needs a login, and that once a role is set it opens a browser
 * posting the account and role data. The Posts shadow records what each WebView loads or posts,
 * and page() builds the browser activity the SDK last asked for and joins its title to that
 * record; PagesTest uses both.
 */
package com.obsalio.x3dgame.calvatro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;

import com.xzg.x3dgame.lib.PlatformHelper;

import java.util.Map;

import net.calvatro.android.api.CalvatroBrowser;
import net.calvatro.android.cache.BillingStore;
import net.calvatro.android.config.UrlConfig;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UserCenterTest.Posts.class)
public class UserCenterTest {
    /** ShadowWebView keeps no post: this keeps the last "url" loaded or "url data" posted. */
    @Implements(WebView.class)
    public static class Posts extends ShadowWebView {
        /**
         * Static, so the value outlives each WebView and stays set from one page() call to the
         * next.
         */
        static String last;

        @Implementation
        protected void loadUrl(String url, Map<String, String> headers) {
            last = url;
        }

        @Implementation
        protected void postUrl(String url, byte[] data) {
            // The posted bytes are read with the platform's default charset.
            last = url + " " + new String(data);
        }
    }

    /** Starts the browser the SDK asked for: its title and what its WebView loaded or posted. */
    static String page() {
        Application app = RuntimeEnvironment.getApplication();
        // Needs a started activity in the application's queue; it takes the next one and sets it
        // up, so its WebView loads or posts.
        return Robolectric.buildActivity(CalvatroBrowser.class, shadowOf(app).getNextStartedActivity()).setup().get()
                .getTitle() + " " + Posts.last;
    }

    @Test
    public void userCenterOnceLoggedIn() throws Exception {
        Logins.startGame();
        Application app = RuntimeEnvironment.getApplication();
        var sdk = PlatformHelper.getSdk();
        // Before any login, the request only shows a toast and starts nothing.
        sdk._QdCallSdkFuncFromLua("openUserCenter", "", "");
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        Logins.login("ann", "pw");
        // Server 7, role 42, name hero and level 5 come back in the posted data as svrid, rid,
        // rname and rgrade.
        sdk._QdsetUserInfo(1, 7, 42, "0", "0", "S7", "hero", 5, "");
        sdk._QdCallSdkFuncFromLua("openUserCenter", "", "");
        // The token is the session id BillingStore holds for the logged-in account.
        assertEquals("User center " + UrlConfig.baseUrl(app) + " appId=1001&channel=0&subchannel=0&openId=u1&token="
                + BillingStore.getInstance(app).getAccount().getSessionId()
                + "&from=1&svrid=7&svrname=S7&rid=42&rname=hero&rgrade=5&balance=0&vip=0", page());
    }
}
