/*
 * Stand-in for the KKK push SDK (a push server that commands devices is not rebuilt here):
 * the app's push service. An Intent with one of the ACTION_* actions and the EXTRA_* extras
 * delivers a transmit message, a notification or a notification click to its callbacks.
 */
package cn.k3.gamesdk.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.k3.gamesdk.push.entity.KKKNotificationMessage;
import cn.k3.gamesdk.push.entity.KKKTransmitMessage;

public abstract class KKKPushService extends Service {

    public static final String ACTION_TRANSMIT = "cn.k3.gamesdk.push.TRANSMIT";
    public static final String ACTION_NOTIFICATION = "cn.k3.gamesdk.push.NOTIFICATION";
    public static final String ACTION_NOTIFICATION_CLICKED = "cn.k3.gamesdk.push.NOTIFICATION_CLICKED";
    public static final String EXTRA_APP_ID = "appId";
    public static final String EXTRA_DEVICE_ID = "deviceId";
    public static final String EXTRA_MESSAGE_ID = "messageId";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";

    public abstract void onReceiveTransmitMessage(Context context, KKKTransmitMessage msg);

    public abstract void onReceiveNotificationMessage(Context context, KKKNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, KKKNotificationMessage msg);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if (ACTION_TRANSMIT.equals(action)) {
            onReceiveTransmitMessage(this, new KKKTransmitMessage(getPackageName(), intent));
        } else if (ACTION_NOTIFICATION.equals(action)) {
            onReceiveNotificationMessage(this, new KKKNotificationMessage(getPackageName(), intent));
        } else if (ACTION_NOTIFICATION_CLICKED.equals(action)) {
            onNotificationMessageClicked(this, new KKKNotificationMessage(getPackageName(), intent));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
