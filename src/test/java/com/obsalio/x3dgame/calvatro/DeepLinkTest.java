/*
 * Opens the permissions activity with deep links and checks what the attribution callbacks and the
 * AppsFlyer event log record.
 */
package com.obsalio.x3dgame.calvatro;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.appsflyer.AppsFlyerLib;

import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

/** One test: the link tracker joins only the JVM's first application. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    private List<String> open(String link) {
        ShadowLog.clear();
        Robolectric.buildActivity(PermissionsActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        return Logins.log("Util_AppsFlyer");
    }

    @Test
    public void linkAttribution() {
        String link = "x3d://open?campaign=spring&media=mail";
        // A link with a query produces one attribution map, the link itself first, then each query
        // parameter.
        assertEquals(List.of("onAppOpenAttribution: {link=" + link + ", campaign=spring, media=mail}"), open(link));
        // The same data is sent as a deeplinkAttribution event, where the JSON escapes each slash
        // as a backslash-slash.
        assertEquals("event deeplinkAttribution {\"link\":\"x3d:\\/\\/open?campaign=spring&media=mail\",\"campaign\":\"spring\","
                + "\"media\":\"mail\"}", Logins.log("AppsFlyer").get(0));
        assertEquals(List.of("onAttributionFailure: no attribution data: link has no query parameters: x3d://open"),
                open("x3d://open"));
        // After a second init from the test, opening the link logs nothing under either tag.
        AppsFlyerLib.getInstance().init("key", null, RuntimeEnvironment.getApplication());
        assertEquals(List.of(), open("x3d://open"));
        assertEquals(List.of(), Logins.log("AppsFlyer"));
    }
}
