/*
 * Drives the app's self-upgrade. checkUpgradeOnStart or check asks the server for the latest
 * version through UpgradeCallback, which stores the remote version here and broadcasts whether an
 * upgrade exists. startUpgrade then queues the APK with the system DownloadManager into a public
 * external folder, and installApk opens that same file for installation. A next-check date kept in
 * private shared preferences spaces out automatic checks, and autoCheck decides whether network
 * problems are reported to the user with a toast.
 */
package com.veltafen.upgrade;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.veltafen.common.AppUtils;
import com.veltafen.common.DateUtils;
import com.veltafen.common.Logger;
import com.veltafen.customView.MProgressDialog;
import com.veltafen.meibangzaixian.R;
import com.veltafen.network.RestClient;
import com.veltafen.network.URLS;

import java.io.File;
import java.util.Date;

public class UpgradeChecker {
    public static final String ACTION_UPGRADE = "zaixian.intent.action.upgrade";
    public static final String ACTION_NO_UPGRADE = "zaixian.intent.action.noupgrade";


    /**
     * The field is static, so the id of the last queued download is shared across every checker
     * instance; -1 means nothing has been queued yet.
     */
    public static long downloadId = -1L;

    Context context;
    public static String KEY_VER_CODE = "android_verCode";
    public static String KEY_VER_NAME = "android_verName";

    public static String APK_DIR = "/veltafen";
    public static String APK_DIR_NAME = "veltafen";

    /***
     * 远程版本信息
     */
    double remoteVerCode = 0;
    /**
     * Filled by UpgradeCallback from the server reply and carried into the upgrade broadcast.
     */
    String remoteVerName = "";

    private DownloadTask downloadTask;
    private MProgressDialog progressDialog;
    private DownloadManager downloadManager;
    private final String blankString = "";
    private final String PREFS_NAME = "update_info";
    private final String KEY_UPDATE_TIME = "update_time";

    private final String FAIL_VALUE = "fail";
    /**
     * True for automatic checks, which stay silent on network trouble; false for a user-started
     * check, which shows a toast.
     */
    boolean autoCheck = true;

    public UpgradeChecker(Context context, boolean autoCheck) {
        this.context = context;
        this.autoCheck = autoCheck;
    }

    public void startUpgrade() {
        // The download goes to external storage, so nothing is queued when no SD card is mounted.
        if (!AppUtils.isSdCardMounted()) {
            Toast.makeText(context, blankString, Toast.LENGTH_SHORT).show();
        } else {
            Logger.info(blankString + "upgrade app");
            downloadTask = new DownloadTask();
            downloadTask.execute(0);
        }
    }

    public void checkUpgradeOnStart() {
        SharedPreferences prefs = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        // A missing entry is first set to now, so the very first run compares equal and checks at
        // once.
        String upgradeTime = prefs.getString(KEY_UPDATE_TIME, null);
        Date date = new Date();
        if (upgradeTime == null) {
            upgradeTime = DateUtils.formatDate(blankString, date);
            saveUpdateTime(upgradeTime);
        }
        String currentTime = DateUtils.formatDate(blankString, date);
        Logger.info("upgrade currentTime:" + currentTime + ";upgradeTime:"
                + upgradeTime);
        // The dates are compared as formatted strings. The check runs when the current date is on
        // or after the saved one, and never when autoCheck is false.
        if (autoCheck && currentTime.compareTo(upgradeTime) >= 0) {
            if (!isNetworkAvailable()) {
                return;
            }
            requestVersion();
        }
    }


    private void requestVersion() {
        RestClient.api().getVersion(blankString).enqueue(new UpgradeCallback(this));
    }


    /**
     * Reads the installed versionCode from the package manager and returns -1 when the package
     * cannot be found.
     */
    public int getVersionCode() {
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(e.getMessage());
        }
        return versionCode;
    }

    public String getVersionName() {
        return context.getString(R.string.version_name);
    }

    /** The APK's file name: the last segment of its path on the server. */
    String getApkName() {
        return Uri.parse(context.getString(R.string.upgrade_apkname)).getLastPathSegment();
    }

    public String getAppName() {
        return context.getString(R.string.app_name);
    }

    /**
     * commit writes synchronously, so the new date is stored before this returns.
     */
    public void saveUpdateTime(String upgradeTime) {
        SharedPreferences prefs = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_UPDATE_TIME, upgradeTime);
        editor.commit();
    }

    public boolean isNetworkAvailable() {
        boolean isAvailable = true;
        ConnectivityManager conManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conManager == null) {
            isAvailable = false;
        }

        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isAvailable()) {
            isAvailable = false;
        }

        // Only a user-started check reports the missing network.
        if (!autoCheck && !isAvailable) {
            Toast.makeText(context, context.getString(R.string.upgrade_net_tip), Toast.LENGTH_SHORT).show();
        }
        Logger.info("net enable:" + isAvailable);
        return isAvailable;
    }

    public void installApk() {
        Logger.info("install apk");
        // Builds the same path that downloadApk writes to: the public APK_DIR_NAME folder plus the
        // file name from getApkName.
        File file = new File(Environment.getExternalStoragePublicDirectory(APK_DIR_NAME), getApkName());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Runs downloadApk off the main thread. It only enqueues the request with DownloadManager,
     * which does the transfer itself, so onPostExecute runs once the request is queued, not once
     * the file is downloaded.
     */
    private class DownloadTask extends AsyncTask<Integer, Integer, String> {
        @Override
        protected void onProgressUpdate(Integer... values) {
            logProgress(values);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Integer... params) {
            return downloadApk(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }

        protected String downloadApk(Integer... params) {
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            File file = Environment.getExternalStoragePublicDirectory(APK_DIR_NAME);
            // Creates the folder when it is missing, and deletes an old APK of the same name so
            // the download can be written to that exact path.
            if (!file.exists() || !file.isDirectory()) {
                file.mkdirs();
            }
            File apkFile = new File(file.getAbsolutePath() + File.separator + getApkName());
            if (apkFile.exists()) {
                apkFile.delete();
            }

            // The download URL is the base URL joined with the upgrade_apkname resource, whose
            // last path segment is also the local file name.
            String url = URLS.Base_URL
                    + context.getString(R.string.upgrade_apkname);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDestinationUri(Uri.fromFile(apkFile));
            request.setTitle(context.getResources().getString(R.string.app_name));
            // Description
            request.setDescription(context.getResources().getString(R.string.app_name) + blankString);
            // The system notification stays visible after completion, and roaming connections are
            // not used.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setAllowedOverRoaming(false);

            downloadId = downloadManager.enqueue(request);
            return 0 + blankString;
        }

        protected void logProgress(Integer... values) {
            Logger.info("download progress:" + values[0]);
            super.onProgressUpdate(values);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
        }
    }

    private void updateDownloadProgress() {
        if (downloadManager != null) {
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
            Cursor c = downloadManager.query(query);
            if (c.moveToFirst()) {

                int columnIndex = c
                        .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);

                int downLoadsize = c.getInt(columnIndex);
            }
        }
    }

    final MProgressDialog getProgressDialog() {
        // The dialog is created lazily on first use and then reused, so every dismiss from
        // UpgradeCallback acts on the same dialog.
        if(progressDialog == null){
            progressDialog = new MProgressDialog(context, 0);
            progressDialog.setContent(blankString);
            progressDialog.setCancelable(true);
        }
        return this.progressDialog;
    }

    /** The user's own check: asks the server for the latest version now. */
    public void check() {
        // isNetworkAvailable shows a toast itself when this checker is not automatic, so an
        // offline manual check just returns.
        if (isNetworkAvailable()) {
            requestVersion();
        }
    }
}
