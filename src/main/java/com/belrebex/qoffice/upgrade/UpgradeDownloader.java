/*
 * Downloads an APK into the public Downloads directory with xUtils and shows progress in a
 * notification, then hands the finished file to CoreHelper.installApk. A static set of URLs blocks
 * a second start of the same URL while the first is still running. A static counter gives each
 * download its own notification id. The callback posts the notification on start, updates it on
 * each progress event, and on finish removes both the URL and the notification.
 */
package com.belrebex.qoffice.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.support.v7.app.NotificationCompat;

import com.belrebex.base.R;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.CoreHelper;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 下载并管理下载的apk
 */
public class UpgradeDownloader {
    /**
     * URLs with a download in flight. A URL is added before the request starts and removed only in
     * onFinished.
     */
    private static final Set<String> downloadingUrls = new HashSet<>();
    /**
     * Incremented before use, so the first download gets notification id 11110001, the second
     * 11110002, and so on.
     */
    private static int notificationSeq = 0;

    /**
     * 启动下载以及安装流程
     */
    public static void startDownload(final Context context, final String url, String fileName, String notificationTitle, String toastErrorMsg, boolean requestForInstallPermission) {
        // A repeated URL only shows a toast. No second request or notification is created.
        if (downloadingUrls.contains(url)) {
            // 下载中
            ToastUtils.show(context, context.getString(R.string.being_processed));

            return;
        }

        downloadingUrls.add(url);
        final int notificationId = 11110000 + (++notificationSeq);

        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final android.support.v7.app.NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setSmallIcon(R.drawable.mipush_small_notification);
        builder.setContentTitle(notificationTitle);
        // Auto-cancel is off so tapping the progress notification does not dismiss it
        // mid-download. onFinished cancels it explicitly.
        builder.setAutoCancel(false);
        builder.setProgress(100, 0, false);

        Callback.ProgressCallback<File> callback = new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // Shows the notification at 0% progress before any bytes arrive.
                notificationManager.notify(notificationId, builder.build());
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // The float division keeps the fraction. For example, current 500 of total 2000
                // gives 0.25 × 100 = 25. Integer division would give 0 until the download
                // finished.
                int percent = (int) (current / (float) total * 100);

                builder.setContentText("下载进度：" + percent + "%");
                builder.setProgress(100, percent, false);

                Notification notification = builder.build();
                // FLAG_NO_CLEAR keeps the user from swiping away the progress notification while
                // the download runs.
                notification.flags = Notification.FLAG_NO_CLEAR;

                notificationManager.notify(notificationId, notification);
            }

            @Override
            public void onSuccess(File result) {
                // 安装
                CoreHelper.installApk(context, result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Shows a fixed string resource. The toastErrorMsg argument is not used here.
                ToastUtils.show(context, context.getString(R.string.disk_downliad_error));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // This is the only place a URL leaves downloadingUrls, so the same URL can start
                // again only after this runs.
                downloadingUrls.remove(url);

                notificationManager.cancel(notificationId);
            }
        };

        RequestParams params = new RequestParams(url);

        // 设置断点续传
        params.setAutoResume(true);
        // With renaming off, the file keeps exactly the fileName passed in.
        params.setAutoRename(false);
        // Saves to the public Downloads directory plus the separator plus the caller's file name,
        // for example Downloads/youban-3.4.0.apk.
        params.setSaveFilePath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + fileName);
        params.setCancelFast(true);

        x.http().get(params, callback);
    }
}
