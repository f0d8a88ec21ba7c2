/*
 * Shows one ongoing progress notification per instance: from Android O on, the constructor
 * registers the low-importance "sdk_download" channel, updateProgress reposts the notification
 * under the instance's id using the current title and total size, and complete removes it.
 */
package com.veldeza.game.common.sdk.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * A download's progress in the notification bar.
 */
public class DownloadNotifier {

    private static final String CHANNEL_ID = "sdk_download";
    /**
     * Shared counter handing each new instance the next id, 1000, 1001 and so on, so two downloads
     * update separate notifications.
     */
    private static int nextId = 1000;

    private final Context context;
    private final NotificationManager manager;
    private final int id = nextId++;
    private String title = "";
    private int totalSize;

    public DownloadNotifier(Context context) {
        this.context = context.getApplicationContext();
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public void setIconUrl(String iconUrl) {
        // the notification shows the app's own icon
    }

    public void updateProgress(long downloaded) {
        // downloaded is a long, so the multiply runs in long arithmetic; with totalSize 2000 and
        // downloaded 500 it gives 500*100/2000 = 25, and a total of 0 or less gives 0%.
        int percent = totalSize <= 0 ? 0 : (int) (downloaded * 100 / totalSize);
        manager.notify(id, builder().setContentText(percent + "%").setProgress(100, percent, false)
                .setOngoing(true).build());
    }

    public void complete() {
        // A later updateProgress would post the notification again.
        manager.cancel(id);
    }

    private Notification.Builder builder() {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        // When the app info reports icon 0, the system download icon is used instead.
        return builder.setContentTitle(title).setSmallIcon(context.getApplicationInfo().icon == 0
                ? android.R.drawable.stat_sys_download : context.getApplicationInfo().icon);
    }
}
