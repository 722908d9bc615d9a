/*
 * Checks the two browser pages the SDK opens without a login: the agreement page loads the base
 * URL plus "privacy", and the password page posts form data with from=2. UserCenterTest.page()
 * starts the requested browser and reads its title and what the Posts shadow recorded.
 */
package com.obsalio.x3dgame.calvatro;

import static org.junit.Assert.assertEquals;

import net.calvatro.android.api.CalvatroSDKManager;
import net.calvatro.android.config.UrlConfig;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UserCenterTest.Posts.class)
public class PagesTest {
    @Test
    public void agreementAndPasswordPages() {
        Logins.startGame();
        String base = UrlConfig.baseUrl(RuntimeEnvironment.getApplication());
        CalvatroSDKManager.showAgreementView(RuntimeEnvironment.getApplication());
        assertEquals("User agreement " + base + "privacy", UserCenterTest.page());
        CalvatroSDKManager.showRegetPswView(RuntimeEnvironment.getApplication());
        assertEquals("Retrieve password " + base + " appId=1001&channel=0&subchannel=0&from=2", UserCenterTest.page());
    }
}
