/*
 * Checks that checkPermissions returns only those of the asked permissions that are not granted.
 */
package net.calvatro.android.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class CheckPermissionsTest {
    @Test
    public void listsTheMissingOnes() {
        Application app = RuntimeEnvironment.getApplication();
        // CAMERA is granted, so only the storage permission must come back.
        Shadows.shadowOf(app).grantPermissions("android.permission.CAMERA");
        assertEquals(Arrays.asList("android.permission.WRITE_EXTERNAL_STORAGE"), CalvatroSDKManager.checkPermissions(app,
                new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}));
    }
}
