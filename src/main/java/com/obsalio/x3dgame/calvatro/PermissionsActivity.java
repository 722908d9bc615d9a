/*
 * A gate activity shown before the game. It first asks for the runtime permissions from a fixed
 * list that the package also declares. Then it extracts the expansion OBB, read as a zip, into the
 * app's external files directory, unless a marker file shows this was already done. Only after
 * both does it start MainActivity and finish. Each permission answer loops back through
 * requestPersmission until nothing is left to ask. Extraction runs in an AsyncTask whose
 * onPostExecute closes the gate through the static currentGate. The static needUnObbFlag and
 * outPath are shared between the activity and the static extraction helpers.
 */
package com.obsalio.x3dgame.calvatro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class PermissionsActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    public static String TAG = "PermissionsActivityLog";

    private Context mContext;
    /**
     * True while an extraction task runs. It is static so a recreated gate sees it, and it blocks
     * closePermissionsActivity and a second extraction.
     */
    private static boolean needUnObbFlag;
    /**
     * 1 while a permission request is outstanding, 0 otherwise; closePermissionsActivity does
     * nothing while it is 1.
     */
    private int noPermission = 0;
    /**
     * Denied with "never ask again": the system refuses these at once, so they are not asked for
     * again.
     */
    private ArrayList<String> refusedPermissions = new ArrayList<String>();
    /**
     * The gate on screen; a recreated gate replaces the one that started the extraction.
     */
    private static PermissionsActivity currentGate;
    /**
     * Set in onCreate, and again in unZipObb, to the same external files directory ending in a
     * separator; unzip writes its marker under it.
     */
    public static String outPath;
    /**
     * A permission is asked for only if it is on this list and also in the package's requested
     * permissions; requests follow this order.
     */
    private String[] permissionCheckList = new String[]{
            "android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_SMS",
            "android.permission.RECEIVE_SMS",
            "android.permission.SEND_SMS",
            "android.permission.GET_ACCOUNTS",
            "android.permission.READ_CONTACTS",
            "android.permission.CALL_PHONE",
            "android.permission.WRITE_CALENDAR",
            "android.permission.READ_CALENDAR"};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        currentGate = this;
        // The layout is resolved by name at run time rather than through a generated resource
        // constant.
        int id = this.getResources().getIdentifier("activity_permission", "layout", this.getPackageName());
        setContentView(id);


        Log.e(TAG,"PermissionsActivity onCreate().");
        // The trailing separator lets needUnObbFlag.txt be appended directly when the marker is
        // checked or written.
        outPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + getPackageName() + "/files/";
        Log.e("obb",outPath);

        Log.i("InitPermissionActivity", "InitPermissionActivity");
        // The returned path is discarded here; unZipObb computes it again.
        getObbFilePath(this);
        // Permissions are asked for if either the device runs API 23 or later or the app targets
        // 23 or later; otherwise the gate goes straight to extraction.
        if (Build.VERSION.SDK_INT>=23 || this.getApplicationInfo().targetSdkVersion>=23) {
            requestPersmission();
        } else {
            noPermission=0;
            if(!(new File(outPath+"needUnObbFlag.txt").exists())){
                //没有createFile证明没有解压，那么就进行解压
                unZipAsyncTask();
            }
            // If extraction is running, this returns without closing, and onPostExecute
            // closes the activity later.
            closePermissionsActivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Everything is checked again after each answer, so a still-denied permission is asked for
        // again and the activity stays open, unless the user chose never to be asked again.
        for (int i = 0; i < permissions.length; i++) {
            // Added only when denied and the system will not show a rationale, which after a
            // denial means never ask again; any other denial is asked for again.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                refusedPermissions.add(permissions[i]);
            }
        }
        requestPersmission();
    }

    private void requestPersmission() {
        Log.e(TAG,"requestPersmission()");
        String[] arrayPermissions = null;
        try {
            // If the lookup fails, arrayPermissions stays null and nothing is requested, so the
            // gate moves on to extraction or closing.
            PackageInfo packageInfo = getPackageManager()
                    .getPackageInfo(getPackageName(),
                            PackageManager.GET_PERMISSIONS);
            arrayPermissions = packageInfo.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String permissionLog = "";
        ArrayList<String> needRequestPermissions = new ArrayList<String>();
        if (arrayPermissions != null) {


            for (String permStr : permissionCheckList) {
                for (String permission : arrayPermissions) {
                    // Matching ignores case and skips permissions refused for good; ones already
                    // granted are dropped by the check below.
                    if (permission.equalsIgnoreCase(permStr) && !refusedPermissions.contains(permission)) {
                        if (PackageManager.PERMISSION_GRANTED != ActivityCompat
                                .checkSelfPermission(this, permission)) {
                            needRequestPermissions.add(permission);
                        }
                    }
                }
            }
        }

        Log.e(TAG,"needRequestPermissions.size="+needRequestPermissions.size());
        if( needRequestPermissions.size()!=0){
            String[] needRequestPermissionArray = needRequestPermissions
                    .toArray(new String[needRequestPermissions.size()]);
            // The answer comes back in onRequestPermissionsResult, which calls this method again.
            ActivityCompat.requestPermissions(this, needRequestPermissionArray, 0);

            for (String per : needRequestPermissionArray) {
                permissionLog += (per + ",");
            }
            // Keeps closePermissionsActivity from leaving while the dialog is up.
            noPermission=1;
        } else {
            noPermission=0;
            // With nothing left to ask, the marker decides what happens. If it is missing,
            // extraction starts and onPostExecute closes the gate later. If it is present, the
            // gate closes now.
            if(!(new File(outPath+"needUnObbFlag.txt").exists())){
                //没有createFile证明没有解压，那么就进行解压
                unZipAsyncTask();
            } else {
                closePermissionsActivity();
            }
        }

        Log.i(TAG, permissionLog);
    }

    public void closePermissionsActivity(){
        Log.e(TAG,"needObbFlag=" + needUnObbFlag + "&noPermission=" + noPermission);
        // Either condition leaves the gate open. The request answer or the end of extraction calls
        // back in to try again.
        if(!needUnObbFlag && noPermission!=1){
            Log.e(TAG,"closePermissionsActivity");
            Intent intent = new Intent(PermissionsActivity.this,MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private static AsyncTask unZipAsyncTask;
    public void unZipAsyncTask(){
        // A gate recreated during extraction waits for the running task.
        if(needUnObbFlag){
            return;
        }
        // Set before the task starts, so the closePermissionsActivity call that follows in
        // onCreate's pre-23 branch sees extraction in progress and stays open.
        needUnObbFlag = true;
        unZipAsyncTask = new AsyncTask<String,Integer,String>(){

            @Override
            protected String doInBackground(String... params){
                Log.e("obb","unzip async task start.");
                // mContext is the gate that started the task; it is used here only for its package
                // name and package manager.
                unZipObb(mContext);
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("obb","unzip async task end.");
                // Cleared before closing so closePermissionsActivity can proceed. That call goes
                // to the gate now on screen, which may be a recreated one.
                needUnObbFlag = false;
                currentGate.closePermissionsActivity();
            }

        }.execute();

    }

    /**
     * Builds main.<versionCode>.<package>.obb under Android/obb/<package>/. For example,
     * versionCode 12 and package p give .../Android/obb/p/main.12.p.obb. It returns null if the
     * package lookup fails.
     */
    public static String getObbFilePath(Context context){
        try {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/obb/"
                    + context.getPackageName() + File.separator + "main."
                    + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + "."
                    + context.getPackageName() + ".obb";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void unZipObb(Context context){
        String obbPath = getObbFilePath(context);
        if(obbPath == null){
            return;
        }
        File obbFile = new File(obbPath);

        // A missing OBB means nothing is extracted and no marker is written, so the next start
        // tries again.
        if(obbFile.exists()){

            outPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/files/";
            Log.e("obb",outPath);
            File file = new File(outPath);
            // Extracts whenever the marker is missing, also into a directory that already exists. An
            // IOException is dropped, and the marker is then never written.
            file.mkdirs();
            try {
                unzip(obbFile, file.getAbsolutePath());
            } catch (IOException e) {
            }
        }
    }

    public static void unzip(File zipFile, String outPathString) throws IOException {
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFile));
        ZipEntry zipEntry;
        String entryName = "";

        try {
            while ((zipEntry = inZip.getNextEntry()) != null) {
                entryName = zipEntry.getName();

                if (zipEntry.isDirectory()) {
                    //获取部件的文件夹名
                    entryName = entryName.substring(0, entryName.length() - 1);
                    File folder = new File(outPathString + File.separator + entryName);
                    // Entries whose canonical path falls outside the output directory, such as
                    // ../x, are skipped instead of created.
                    if (!isInsideDir(new File(outPathString), folder)) {
                        continue;
                    }
                    folder.mkdirs();
                } else {
                    File file = new File(outPathString + File.separator + entryName);
                    if (!isInsideDir(new File(outPathString), file)) {
                        continue;
                    }
                    // Parent directories are made here because a file entry may come before its
                    // directory entry, or have none.
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                    // 获取文件的输出流
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        int len;
                        byte[] buffer = new byte[1024];
                        // 读取（字节）字节到缓冲区
                        while ((len = inZip.read(buffer)) != -1) {
                            // 从缓冲区（0）位置写入（字节）字节
                            out.write(buffer, 0, len);
                            out.flush();
                        }
                    } finally {
                        out.close();
                    }
                }
            }
        } finally {
            inZip.close();
        }

        // The marker is written only after every entry was read without an IOException, and it
        // goes under the static outPath rather than outPathString.
        File needUnObbFlagFile = new File(outPath + "needUnObbFlag.txt");
        try {
            needUnObbFlagFile.createNewFile();
            Log.e("obb","createNewFile");
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private static boolean isInsideDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // The separator check stops a sibling such as files2 from matching a base named files; the
        // base itself also counts as inside.
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }

}
