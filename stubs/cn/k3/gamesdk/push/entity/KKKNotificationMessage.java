/*
 * Stand-in for the KKK push SDK: a notification message read from the Intent that delivered it.
 */
package cn.k3.gamesdk.push.entity;

import android.content.Intent;

import cn.k3.gamesdk.push.KKKPushService;

public class KKKNotificationMessage extends KKKTransmitMessage {

    public KKKNotificationMessage(String packageName, Intent intent) {
        super(packageName, intent);
    }

    public String getTitle() {
        return intent.getStringExtra(KKKPushService.EXTRA_TITLE);
    }

    public String getContent() {
        return getTransmitContent();
    }
}
