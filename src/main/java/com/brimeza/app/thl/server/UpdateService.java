/*
 * Downloads an application package in the background, shows its progress in a custom notification,
 * checks that the package is signed like the running app, and then opens the system installer.
 * onHandleIntent calls init on the worker thread. init reads the extras, builds the target file
 * and the notification, then calls downloadApp. downloadApp streams the file through
 * downloadUpdateFile, checks it with hasMatchingSignature, and posts one result message.
 * updateHandler handles that message and shares rv, updateNotification and
 * updateNotificationManager with the worker, and both keep updating the same notification under id
 * 0.
 */
package com.brimeza.app.thl.server;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import com.brimeza.app.thl.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class UpdateService extends IntentService {
    public static final String KEY_UPDATE_PROGRESS = "progress";
    public static final int UPDATE_PROGRESS_SUCC = 101;
    public static final int UPDATE_PROGRESS_FAIL = 102;
    /**
     * Passed to the IntentService constructor, which uses it to name the worker thread.
     */
    private static final String NAME = "update_service";
    /**
     * Extra keys that the caller sets on the start intent; init substitutes a default when any one
     * of them is missing.
     */
    private static final String KEY_APKNAME = "apkname";
    private static final String KEY_APKPATH = "apkpath";
    private static final String KEY_APKVERSION = "apkversion";
    private static final String KEY_APKICONPATH = "apkiconpath";

    /**
     * Values for Message.what, sent from downloadApp to updateHandler.
     */
    private static final int DOWNLOAD_COMPLETE = 0;
    private static final int DOWNLOAD_FAIL = 1;


    private String apkname;
    private String apkpath;//下载路径
    private String apkversion;
    private String apkicon;
    private File updateDir = null;
    /**
     * Target file of the current download. It stays null when external storage is not mounted; see
     * init.
     */
    private File updateFile = null;
    RemoteViews rv;
    /**
     * 更新通知
     */
    private NotificationManager updateNotificationManager = null;
    private Notification updateNotification = null;

    /**
     * Created with the no-argument constructor, so handleMessage runs on the looper of the thread
     * that constructed the service, not on the download worker.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_COMPLETE: {
                    // The file checked by this download comes with the message, not from the
                    // field that a later download may have set again.
                    File updateFile = (File) msg.obj;
                    Uri uri = Uri.fromFile(updateFile);
                    new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(uri, "application/vnd.android.package-archive");
                    // Fills the progress bar and then hides it, leaving only the completion text
                    // in the notification.
                    rv.setProgressBar(R.id.pb, 100, 100, false);
                    rv.setViewVisibility(R.id.pb, View.GONE);
                    rv.setTextViewText(R.id.down_tx, "下载完成点击安装");
                    // The completion update plays the default sound. Posting with id 0 replaces
                    // the progress notification instead of adding a new one.
                    updateNotification.defaults = Notification.DEFAULT_SOUND;
                    updateNotificationManager.notify(0, updateNotification);
                    // 安装
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    // Needed because startActivity is called from a Service, which has no activity
                    // task of its own; without this flag the call throws.
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    installIntent.setDataAndType(Uri.fromFile(updateFile),
                            "application/vnd.android.package-archive");
                    startActivity(installIntent);
                    break;
                }
                case DOWNLOAD_FAIL:
                    // Only the text changes: the progress bar keeps its last value and no
                    // installer is started.
                    rv.setTextViewText(R.id.down_tx, "下载失败");
                    updateNotificationManager.notify(0, updateNotification);
                    break;
                default:
                    break;
            }
        }

    };


    private void init(Intent intent) {
        apkname = intent.getStringExtra(KEY_APKNAME);
        // A missing name falls back to the app_name resource. A missing path, version or icon
        // becomes an empty string, so an empty path later makes new URL fail and the download ends
        // as DOWNLOAD_FAIL.
        if (apkname == null) apkname = getResources().getString(R.string.app_name);
        apkpath = intent.getStringExtra(KEY_APKPATH);
        if (apkpath == null) apkpath = "";

        apkversion = intent.getStringExtra(KEY_APKVERSION);
        if (apkversion == null) apkversion = "";

        apkicon = intent.getStringExtra(KEY_APKICONPATH);
        if (apkicon == null) apkicon = "";


        // updateFile is set only when external storage is mounted; when it is not, downloadApp
        // reaches updateFile.exists() with null and goes to the failure path. The file lies in
        // the app's own files folder, where no other app can replace it after the signature check.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File filesDir = getFilesDir();
            File tharsisrootdir = new File(filesDir, "thl");
            if (!tharsisrootdir.exists()) {
                tharsisrootdir.mkdirs();
            }

            // getName keeps only the last path element, so a name or version that holds separators
            // cannot place the file outside the thl folder. For example, apkname "a/b" with
            // version "2" gives b2.apk.
            updateFile = new File(tharsisrootdir.getPath(),
                    new File(apkname + apkversion + ".apk").getName());
        }
        /* 更新的时间 */
        long when = System.currentTimeMillis();
        updateNotification = new Notification();
        rv = new RemoteViews(getPackageName(), R.layout.notification);
        updateNotificationManager = (NotificationManager) this
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        updateNotification.icon = R.drawable.icon;

        rv.setTextViewText(R.id.name, apkname);
        rv.setImageViewResource(R.id.iv_con, R.drawable.icon);
        updateNotification.tickerText = "正在下载";
        updateNotification.when = when;
        PendingIntent updatePendingIntent = PendingIntent.getBroadcast(this,
                0, new Intent(), PendingIntent.FLAG_ONE_SHOT);
        updateNotification.contentView = rv;
        updateNotification.contentIntent = updatePendingIntent;
        updateNotificationManager.notify(0, updateNotification);
        // Runs synchronously on the IntentService worker thread. The network transfer therefore
        // stays off the main thread, and a second start intent waits until this download finishes.
        downloadApp();
    }

    public UpdateService() {
        super(NAME);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // With no intent there is nothing to read, so no notification or download starts.
        if (intent == null) {
            return;
        }
        init(intent);
    }

    /********************* 下载apk文件 ********************/

    private void downloadApp() {
        /* 通知ui线程发送完成进度条的信息 */
        Message updateFinishMessage = updateHandler.obtainMessage();
        // The message starts as a success and is switched to DOWNLOAD_FAIL on each failure path.
        // It is sent exactly once on every path, and it carries the file in obj.
        updateFinishMessage.what = DOWNLOAD_COMPLETE;
        updateFinishMessage.obj = updateFile;
        try {
            if (!updateFile.exists()) {
                updateFile.createNewFile();
            }
            // When zero bytes arrive the download has failed.
            if (downloadUpdateFile(apkpath, updateFile) > 0) {
                if (!hasMatchingSignature(updateFile)) {
                    // A package that fails the check is removed, so it cannot be installed later
                    // from this folder.
                    updateFile.delete();
                    updateFinishMessage.what = DOWNLOAD_FAIL;
                } else {
                    // The installer, another app, reads the file by its path, so it may read
                    // the file and pass through its folder; it may not write either.
                    updateFile.setReadable(true, false);
                    updateFile.getParentFile().setExecutable(true, false);
                }
            } else {
                updateFinishMessage.what = DOWNLOAD_FAIL;
            }
            updateHandler.sendMessage(updateFinishMessage);

        } catch (Exception e) {
            // Handles I/O errors, a bad URL and the NameNotFoundException from
            // hasMatchingSignature, and reports them all the same way.
            e.printStackTrace();
            updateFinishMessage.what = DOWNLOAD_FAIL;
            updateHandler.sendMessage(updateFinishMessage);
        }
    }

    /**
     * Reads the downloaded archive's signatures without installing it, and returns false when the
     * archive cannot be parsed or carries none. It then requires the same package name as the
     * running app and an equal signature array, which Arrays.equals compares element by element
     * and in order.
     */
    private boolean hasMatchingSignature(File apk) throws PackageManager.NameNotFoundException {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
        return installed.packageName.equals(archive.packageName)
                && Arrays.equals(installed.signatures, archive.signatures);
    }

    /**
     * Streams down_url into file, overwriting it, and returns the number of bytes written; the
     * caller treats 0 as failure. Exceptions are not caught here; they reach the caller after the
     * finally block has closed everything.
     */
    public long downloadUpdateFile(String down_url, File file)
            throws Exception {
        int totalSize;// 文件总大小
        long downloadCount = 0;// 已经下载好的大小
        int lastProgress = 0;// 上一次计算的进度
        InputStream inputStream = null;
        FileOutputStream fos = null;
        HttpURLConnection httpConnection = null;

        try {
            httpConnection = (HttpURLConnection) new URL(down_url)
                    .openConnection();
            httpConnection.setRequestProperty("User-Agent",
                    "PacificHttpClient");
            httpConnection.setConnectTimeout(15000);

            // getContentLength returns -1 when the server sends no length. In that case the size
            // of the installed package serves as an estimate for the percentage only, and the byte
            // count is unaffected.
            totalSize = httpConnection.getContentLength();
            if (totalSize <= 0) {
                // 如果网络版本的软件包获取不到大小就取已安装的软件包大小
                String apkPath = this.getApplicationInfo().sourceDir;
                File f = new File(apkPath);
                totalSize = (int) f.length();
            }

            inputStream = httpConnection.getInputStream();
            fos = new FileOutputStream(file, false);
            // Reads in chunks of 100 KB.
            byte buffer[] = new byte[1024 * 100];
            int readsize;

            while ((readsize = inputStream.read(buffer)) != -1) {

                /* 写入到文件中 */
                fos.write(buffer, 0, readsize);
                downloadCount += readsize;// 累计下载大小
                // Multiplying as a long avoids int overflow on large files. For example, 51200
                // bytes of 1024000 gives 5120000 / 1024000 = 5. The clamp matters when the
                // estimated size is smaller than the real file.
                int progress = Math.round((float) (100L * downloadCount) / totalSize);
                if (progress > 100) {
                    progress = 100;
                }
                // 进度增加时刷新通知（显示上一次的进度）
                if (progress > lastProgress) {
                    rv.setTextViewText(R.id.name, apkname + "下载");
                    rv.setProgressBar(R.id.pb, 100, lastProgress, false);
                    rv.setTextViewText(R.id.down_tx, lastProgress + "%");
                    updateNotificationManager.notify(0, updateNotification);
                }
                lastProgress = progress;
            }

        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (fos != null) {
                fos.close();
            }
        }

        return downloadCount;
    }

}
