/*
 * Push SDK callback service, registered from DemoActivity. Each of its three callbacks logs and
 * returns on a null message. Otherwise it builds a key=value summary of the message and logs it.
 * Pass-through and notification summaries are posted to DemoApplication's handler for display in
 * the activity. A notification click posts only a toast carrying the title.
 */
package com.k3.push.demo;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import cn.k3.gamesdk.push.KKKPushService;
import cn.k3.gamesdk.push.entity.KKKNotificationMessage;
import cn.k3.gamesdk.push.entity.KKKTransmitMessage;

public class DemoPushService extends KKKPushService {

    public static final String TAG = "KKKPushDemo";

    @Override
    public void onReceiveTransmitMessage(Context context, KKKTransmitMessage msg) {
        if (msg == null) {
            Log.v(TAG, "onReceiveTransmitMessage -> msg=null");
            return;
        }

        // Every field is prefixed with a newline, so the summary starts with an empty line, e.g.
        // "\nappId=...\ndeviceId=...".
        StringBuilder sb = new StringBuilder();
        sb.append("\nappId=" + msg.getAppId());
        sb.append("\ndeviceId=" + msg.getDeviceId());
        sb.append("\nmessageId=" + msg.getMessageId());
        sb.append("\npackageName=" + msg.getPackageName());
        sb.append("\ntransmitContent=" + msg.getTransmitContent());
        Log.v(TAG, "onReceiveTransmitMessage -> " + sb.toString());

        // Type receiveTransmitMessage routes the summary into the activity's pass-through message
        // view.
        sendMessage(sb.toString(), DemoApplication.DemoHandler.receiveTransmitMessage);
    }

    @Override
    public void onReceiveNotificationMessage(Context context, KKKNotificationMessage msg) {
        if (msg == null) {
            Log.v(TAG, "onReceiveNotificationMessage -> msg=null");
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("\nappId=" + msg.getAppId());
        sb.append("\ndeviceId=" + msg.getDeviceId());
        sb.append("\nmessageId=" + msg.getMessageId());
        sb.append("\npackageName=" + msg.getPackageName());
        sb.append("\ntitle=" + msg.getTitle());
        sb.append("\ncontent=" + msg.getContent());
        Log.v(TAG, "onReceiveNotificationMessage -> " + sb.toString());

        // Notification summaries carry title and content in addition to the shared fields and land
        // in the notification view.
        sendMessage(sb.toString(), DemoApplication.DemoHandler.receiveNotificationMessage);
    }

    @Override
    public void onNotificationMessageClicked(Context context, KKKNotificationMessage msg) {
        if (msg == null) {
            Log.v(TAG, "onNotificationMessageClicked -> msg=null");
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("\nappId=" + msg.getAppId());
        sb.append("\ndeviceId=" + msg.getDeviceId());
        sb.append("\nmessageId=" + msg.getMessageId());
        sb.append("\npackageName=" + msg.getPackageName());
        sb.append("\ntitle=" + msg.getTitle());
        sb.append("\ncontent=" + msg.getContent());
        Log.v(TAG, "onNotificationMessageClicked -> " + sb.toString());

        // Unlike the other two callbacks, the click sends just the title under type showToast, so
        // it appears as a toast rather than in a view.
        sendMessage("点击通知栏消息：title=" + msg.getTitle(), DemoApplication.DemoHandler.showToast);
    }

    /**
     * 发送消息到Activity处理
     */
    private void sendMessage(String data, int type) {
        // Message.obtain reuses pooled Message objects; the handler reads what as the display type
        // and obj as the String text.
        Message msg = Message.obtain();
        msg.what = type;
        msg.obj = data;
        DemoApplication.sendMessage(msg);
    }
}
