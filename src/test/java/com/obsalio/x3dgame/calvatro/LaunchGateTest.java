/*
 * Drives the launch gate activity that asks for storage access, unpacks the expansion file and
 * then starts the game. AsyncTask work is captured in a list instead of run, so each test chooses
 * when extraction happens and can see how many tasks the gate queued. Permission answers are fed
 * back through the result of the request activity Robolectric records. The tests cover a granted
 * first run, a restart during extraction, a second launch, and repeated denials.
 */
package com.obsalio.x3dgame.calvatro;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LaunchGateTest {
    private final String[] storage = {WRITE_EXTERNAL_STORAGE};

    /**
     * Filled by the executor override; each entry is one queued background task.
     */
    private final List<Runnable> tasks = new ArrayList<>();

    private PermissionsActivity open() {
        return Robolectric.buildActivity(PermissionsActivity.class).setup().get();
    }

    /** The system's answer to the pending request. */
    private void answer(PermissionsActivity gate, int result) {
        // 0 is PERMISSION_GRANTED and -1 PERMISSION_DENIED; the -1 result code passed below is
        // RESULT_OK.
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, storage)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result});
        shadowOf(gate).receiveResult(shadowOf(gate).getNextStartedActivityForResult().intent, -1, data);
    }

    /** Runs the queued extraction and what it posts back. */
    private void extract() {
        // Throws if nothing was queued, since the list is read at index 0.
        tasks.remove(0).run();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void grantedExtractsTheObbOnceThenStartsTheGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        // A files directory left by an earlier, unfinished extraction.
        File out = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/files");
        out.mkdirs();
        new File(out, "old.txt").createNewFile();
        File obb = new File(PermissionsActivity.getObbFilePath(app));
        obb.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            // One entry whose path climbs above the target directory and one nested entry, each a
            // single byte.
            for (String name : new String[] {"../evil.txt", "data/a/b.txt"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(1);
            }
        }
        ActivityController<PermissionsActivity> controller = Robolectric.buildActivity(PermissionsActivity.class).setup();
        PermissionsActivity gate = controller.get();
        // The gate asks for storage access as soon as it is set up.
        assertArrayEquals(storage, shadowOf(gate).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(storage);
        answer(gate, 0);
        // Granted but still open: extraction is queued and not yet run.
        assertFalse(gate.isFinishing());
        // Turned while extracting: the new gate waits for the running task and then leaves.
        gate = controller.recreate().get();
        // Still one task: the recreated gate does not queue a second extraction.
        assertEquals(1, tasks.size());
        extract();
        assertEquals(1, new File(out, "data/a/b.txt").length());
        assertTrue(new File(out, "needUnObbFlag.txt").exists());
        // The climbing entry was not written above the files directory.
        assertFalse(new File(out, "../evil.txt").exists());
        assertTrue(gate.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        // Second run: the marker is there, so no extraction task is queued and the gate leaves at once.
        assertTrue(open().isFinishing());
        assertTrue(tasks.isEmpty());
    }

    @Test
    public void deniedIsAskedForAgainUntilNeverAskAgain() {
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        // With a rationale to show, a denial leads the gate to ask again.
        shadowOf(packages).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        PermissionsActivity gate = open();
        Object first = shadowOf(gate).getLastRequestedPermission();
        answer(gate, -1);
        Object second = shadowOf(gate).getLastRequestedPermission();
        // A different request object proves a new request was made.
        assertNotSame(first, second);
        assertFalse(gate.isFinishing());
        // Never ask again: the system refuses at once, so the game starts without the permission.
        shadowOf(packages).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, false);
        answer(gate, -1);
        // The same object means no new request after this denial.
        assertSame(second, shadowOf(gate).getLastRequestedPermission());
        // A task is still queued without the permission; once it runs, the gate finishes.
        extract();
        assertTrue(gate.isFinishing());
    }
}
