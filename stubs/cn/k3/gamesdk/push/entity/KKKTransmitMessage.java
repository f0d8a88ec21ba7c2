/*
 * Stand-in for the KKK push SDK: a transmit (pass-through) message read from the Intent that
 * delivered it.
 */
package cn.k3.gamesdk.push.entity;

import android.content.Intent;

import cn.k3.gamesdk.push.KKKPushService;

public class KKKTransmitMessage {

    private final String packageName;
    protected final Intent intent;

    public KKKTransmitMessage(String packageName, Intent intent) {
        this.packageName = packageName;
        this.intent = intent;
    }

    public String getAppId() {
        return intent.getStringExtra(KKKPushService.EXTRA_APP_ID);
    }

    public String getDeviceId() {
        return intent.getStringExtra(KKKPushService.EXTRA_DEVICE_ID);
    }

    public String getMessageId() {
        return intent.getStringExtra(KKKPushService.EXTRA_MESSAGE_ID);
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTransmitContent() {
        return intent.getStringExtra(KKKPushService.EXTRA_CONTENT);
    }
}
