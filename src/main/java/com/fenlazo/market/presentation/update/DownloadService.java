/*
 * Downloads an APK from the "url" extra into a file whose directory and name come from
 * ApkFileHelper, then opens the package installer on it. onHandleIntent first creates the
 * notification manager and builder that every later callback uses, then calls download, whose
 * FileCallback sends progress to updateProgress and the finished file to onFileDownloaded.
 * Notifications appear only when "update_type" is 1, and each one reuses id 0, so each post
 * replaces the previous one. The "apk_long" preference is reset to 0 before the request and
 * receives the file length only after a non-null file arrives.
 */
package com.fenlazo.market.presentation.update;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.jalvazo.http.HttpManager;
import com.jalvazo.http.callback.FileCallback;
import com.fenlazo.market.R;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.presentation.application.MyAppLication;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;

public class DownloadService extends IntentService {
    /**
     * Created in onHandleIntent before download runs; updateProgress and the callbacks dereference
     * both fields.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Last whole percent shown, compared in inProgress so the notification is reposted only when
     * the percent changes.
     */
    int progress = 0;

    public DownloadService() {
        super("DownloadService");
    }

    /**
     * Shows "progress" as a determinate bar out of 100 plus formatted text, and posts it under id
     * 0 so it replaces the earlier progress notification.
     */
    private void updateProgress(int progress) {
        notificationBuilder
                .setContentText(
                        getString(R.string.download_progress, progress))
                .setProgress(100, progress, false);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
        notificationBuilder.setContentIntent(contentIntent);
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Does nothing if the file is missing; FLAG_ACTIVITY_NEW_TASK is required because a Service
     * has no activity task to start the viewer in.
     */
    private void installApk(File apkFile) {
        if (apkFile.exists()) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apkFile),
                    "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

    private void download(String url, int version, final int updateType) {
        // Cleared first so that a stored length is nonzero only after a download reaches
        // onFileDownloaded with a file.
        PreferenceUtil.putLong(MyAppLication.getAppContext(), "apk_long", 0L);
        HttpManager.get().url(url)
                .build()
                .execute(new FileCallback(
                        ApkFileHelper.getSaveDir(this, ApkFileHelper.saveDirName),
                        ApkFileHelper.getApkFileName(version)) {

                    // A null file only shows a toast. Otherwise the length is recorded and the
                    // installer opened, and for update type 1 the progress notification becomes a
                    // completion notice whose tap opens the installer again.
                    public void onFileDownloaded(File apkFile) {
                        if (apkFile != null) {
                            long apk_long = apkFile.length();
                            PreferenceUtil.putLong(MyAppLication.getAppContext(), "apk_long", apk_long);
                            installApk(apkFile);
                            if (updateType == 1) {
                                notificationBuilder
                                        .setContentText(
                                                getString(R.string.download_success))
                                        .setProgress(0, 0, false);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // chmod 644 leaves the owner read/write and gives group and others
                                // read access to the APK; the process is started but not waited
                                // for, and a start failure is only logged.
                                String[] args = {"chmod", "644", apkFile.toString()};
                                ProcessBuilder builder = new ProcessBuilder(args);
                                try {
                                    builder.start();
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                                intent.setDataAndType(Uri.fromFile(apkFile),
                                        "application/vnd.android.package-archive");
                                PendingIntent contentIntent = PendingIntent
                                        .getActivity(DownloadService.this, 0,
                                                intent,
                                                PendingIntent.FLAG_UPDATE_CURRENT);
                                notificationBuilder
                                        .setContentIntent(contentIntent);
                                Notification notification = notificationBuilder.build();
                                // Assigning replaces every flag the builder set with
                                // FLAG_AUTO_CANCEL alone, so the notice is dismissed when tapped.
                                notification.flags = Notification.FLAG_AUTO_CANCEL;
                                notificationManager.notify(0, notification);
                            }
                        } else {
                            ToastUtil.show(DownloadService.this, "文件更新异常！");
                        }
                    }

                    @Override
                    public void inProgress(float progress) {
                        if (updateType == 1) {
                            // The fraction is scaled to a percent and truncated by the cast; 0.456
                            // becomes 45.
                            int pro = (int) (100 * progress);
                            if (DownloadService.this.progress != pro) {
                                updateProgress(pro);
                            }
                            DownloadService.this.progress = pro;
                        }
                    }

                    @Override
                    public void onError(Call request, Exception e) {
                        // Only a toast is shown; the notification keeps its last progress state.
                        ToastUtil.show(DownloadService.this, "下载失败");
                    }

                    @Override
                    public void onResponse(Object arg0) {
                        // The result object is cast to File and handed to the same completion
                        // path.
                        onFileDownloaded((File) arg0);
                    }
                });
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this);
        String courseName = getString(getApplicationInfo().labelRes);
        int icon = getApplicationInfo().icon;
        notificationBuilder.setContentTitle(courseName).setSmallIcon(icon);
        String url = intent.getStringExtra("url");
        int version = intent.getIntExtra("version", 0);
        // Without the extra, the type defaults to 1 and progress notifications are shown; a
        // missing version defaults to 0 and still yields a file name.
        int updateType = intent.getIntExtra("update_type", 1);
        download(url, version, updateType);
    }

}
