/*
 * Process-wide hub that, on startup, stores the application context, creates one handler and
 * initializes the push SDK in debug mode. Push callbacks post Messages through sendMessage. The
 * handler writes message text into the demo activity's views via the weak demoActivity reference,
 * or shows a toast with the application context. Nothing here holds the activity strongly.
 */
package com.k3.push.demo;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.k3.gamesdk.push.KKKPushSdk;

import java.lang.ref.WeakReference;

public class DemoApplication extends Application {

    public static final String TAG = "KKKGamePush";

    /**
     * Application context used for toasts, so they work even when no activity is alive.
     */
    private static Context appContext;
    private static DemoHandler handler;

    public static class DemoHandler extends Handler {

        /**
         * 透传消息
         */
        public static final int receiveTransmitMessage = 1;
        /**
         * 通知栏消息
         */
        public static final int receiveNotificationMessage = 2;
        /**
         * 显示 toast
         */
        public static final int showToast = 3;

        @Override
        public void handleMessage(Message msg) {
            Log.v(TAG, "handleMessage ==> " + msg.what);
            // what selects the target: 1 and 2 write obj into the pass-through or notification
            // view, 3 toasts it, and any other value is only logged; obj is read as a String.
            switch (msg.what) {
                case receiveTransmitMessage:
                    // Each step of the reference chain is checked, so a message that arrives after
                    // the activity is gone is dropped silently.
                    if (demoActivity != null && demoActivity.get() != null
                            && demoActivity.get().tv_transmit_msg != null) {
                        demoActivity.get().tv_transmit_msg.setText((String) msg.obj);
                    }
                    break;
                case receiveNotificationMessage:
                    if (demoActivity != null && demoActivity.get() != null
                            && demoActivity.get().tv_notification_msg != null) {
                        demoActivity.get().tv_notification_msg.setText((String) msg.obj);
                    }
                    break;
                case showToast:
                    // Toasts go through the application context, so they show even without the
                    // demo activity.
                    Toast.makeText(appContext, (String) msg.obj, Toast.LENGTH_LONG).show();
                    break;
            }
        }

    }

    public static void sendMessage(Message msg) {
        handler.sendMessage(msg);
    }

    public static WeakReference<DemoActivity> demoActivity;

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = this;

        if (handler == null) {
            // Created in onCreate, which runs on the main thread, so the handler binds to the main
            // looper and handleMessage may touch views.
            handler = new DemoHandler();
        }

        initSdk();
    }

    private void initSdk() {
        Log.d(TAG, "initializing sdk...");
        KKKPushSdk.getInstance().setDebugMode(true);
        KKKPushSdk.getInstance().initApplication(this);
    }
}
