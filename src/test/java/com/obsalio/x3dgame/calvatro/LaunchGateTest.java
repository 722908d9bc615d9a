package com.obsalio.x3dgame.calvatro;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LaunchGateTest {
    private final String[] storage = {WRITE_EXTERNAL_STORAGE};

    private PermissionsActivity open() {
        return Robolectric.buildActivity(PermissionsActivity.class).setup().get();
    }

    /** The system's answer to the pending request. */
    private void answer(PermissionsActivity gate, int result) {
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, storage)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result});
        shadowOf(gate).receiveResult(shadowOf(gate).getNextStartedActivityForResult().intent, -1, data);
    }

    @Test
    public void grantedExtractsTheObbOnceThenStartsTheGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Runnable> tasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        File obb = new File(PermissionsActivity.getObbFilePath(app));
        obb.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            for (String name : new String[] {"../evil.txt", "data/a/b.txt"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(1);
            }
        }
        PermissionsActivity gate = open();
        assertArrayEquals(storage, shadowOf(gate).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(storage);
        answer(gate, 0);
        assertFalse(gate.isFinishing());
        tasks.remove(0).run();
        shadowOf(getMainLooper()).idle();
        File out = new File(PermissionsActivity.outPath);
        assertEquals(1, new File(out, "data/a/b.txt").length());
        assertTrue(new File(out, "needUnObbFlag.txt").exists());
        assertFalse(new File(out, "../evil.txt").exists());
        assertTrue(gate.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        // Second run: the marker is there, so no extraction task is queued and the gate leaves at once.
        assertTrue(open().isFinishing());
        assertTrue(tasks.isEmpty());
    }

    @Test
    public void deniedIsAskedForAgain() {
        PermissionsActivity gate = open();
        Object first = shadowOf(gate).getLastRequestedPermission();
        answer(gate, -1);
        assertNotSame(first, shadowOf(gate).getLastRequestedPermission());
        assertFalse(gate.isFinishing());
    }
}
