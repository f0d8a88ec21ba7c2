/*
 * Robolectric tests for the push demo activity. start builds DemoActivity through its start-up
 * lifecycle and runs the main looper's queued work. click types a tag into an EditText, clicks a
 * button, drains the looper again and returns the latest toast text for the tests to match. The
 * last test starts DemoPushService with transmit, notification and notification-clicked intents.
 * It then checks that each one shows up in the activity's text views or in a toast.
 */
package com.k3.push.demo;

import android.content.Intent;
import android.os.Looper;

import cn.k3.gamesdk.push.KKKPushService;

import com.getui.demo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DemoAppTest {

    private DemoActivity activity;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(DemoActivity.class);
        // idle runs the posted work, so anything the activity queued at start has happened before
        // any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String click(int editId, String tag, int buttonId) {
        activity.<android.widget.EditText>findViewById(editId).setText(tag);
        activity.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the latest toast is read, so each call sees the toast raised by its own click.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void startShowsAppIdKeyAndDeviceId() {
        assertEquals("k3push_demo_app", activity.tv_appId.getText().toString());
        assertEquals("k3push_demo_key", activity.tv_appKey.getText().toString());
        // The device id is only checked to be non-empty, not compared with a fixed value.
        assertFalse(activity.tv_deviceId.getText().toString().isEmpty());
    }

    @Test
    public void bindTagsAndRefuseEmptyTag() {
        assertTrue(click(R.id.edt_bind_tag, "vip", R.id.btn_bind_tag).startsWith("绑定成功：vip"));
        assertTrue(click(R.id.edt_bind_tag, "news", R.id.btn_bind_tag).startsWith("绑定成功：news"));
        // An empty tag is refused with a toast instead of being bound.
        assertTrue(click(R.id.edt_bind_tag, "", R.id.btn_bind_tag).contains("标签不能为空"));
    }

    @Test
    public void unbindBoundTag() {
        // vip is bound first, so the unbind has a bound tag to remove.
        click(R.id.edt_bind_tag, "vip", R.id.btn_bind_tag);
        assertTrue(click(R.id.edt_unbind_tag, "vip", R.id.btn_unbind_tag).startsWith("解绑成功：vip"));
    }

    @Test
    public void deliveredMessagesReachTheScreen() {
        Intent transmit = new Intent(KKKPushService.ACTION_TRANSMIT)
                .putExtra(KKKPushService.EXTRA_MESSAGE_ID, "m1")
                .putExtra(KKKPushService.EXTRA_CONTENT, "hello");
        // Each intent gets a new service instance and its own start id.
        Robolectric.buildService(DemoPushService.class, transmit).create().startCommand(0, 1);
        Intent notification = new Intent(KKKPushService.ACTION_NOTIFICATION)
                .putExtra(KKKPushService.EXTRA_TITLE, "t1")
                .putExtra(KKKPushService.EXTRA_CONTENT, "body");
        Robolectric.buildService(DemoPushService.class, notification).create().startCommand(0, 2);
        // The same intent is reused with only its action changed, so the click event still carries
        // title t1.
        notification.setAction(KKKPushService.ACTION_NOTIFICATION_CLICKED);
        Robolectric.buildService(DemoPushService.class, notification).create().startCommand(0, 3);
        // Draining once after all three starts lets any work the services posted to the main
        // thread run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.tv_transmit_msg.getText().toString().contains("transmitContent=hello"));
        assertTrue(activity.tv_notification_msg.getText().toString().contains("content=body"));
        assertEquals("点击通知栏消息：title=t1", ShadowToast.getTextOfLatestToast());
    }
}
