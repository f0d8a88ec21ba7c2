/*
 * Demo screen that shows the push app id and key read from manifest meta-data, the device id the
 * push SDK reports after registration, and the latest pass-through and notification messages.
 * onCreate wires the views and publishes this activity to DemoApplication through a weak
 * reference. Only then does it register DemoPushService, so the handler can reach the text views
 * once messages arrive. The bind and unbind buttons send the typed tag to the SDK and toast its
 * reply. The exit button and the back key both finish the activity and end the process.
 */
package com.k3.push.demo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.k3.gamesdk.push.KKKPushCallback;
import cn.k3.gamesdk.push.KKKPushSdk;
import cn.k3.gamesdk.push.KKKRegisterCallback;

import com.getui.demo.R;

import java.lang.ref.WeakReference;

public class DemoActivity extends Activity implements View.OnClickListener {

    public TextView tv_appId;
    public TextView tv_appKey;
    public TextView tv_deviceId;
    public TextView tv_transmit_msg;
    public TextView tv_notification_msg;

    public EditText edt_bind_tag;
    public EditText edt_unbind_tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        // initView runs before registration so tv_deviceId already exists when the device id
        // callback fires.
        initView();
        KKKPushSdk.getInstance().registerPushService(this, DemoPushService.class, new KKKRegisterCallback() {
            @Override
            public void onReceiveDeviceId(final String deviceId) {
                // Posting through runOnUiThread keeps the TextView update on the UI thread,
                // whatever thread the SDK calls back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_deviceId.setText(deviceId);
                    }
                });
            }
        });
    }

    private void initView() {
        // The weak reference lets DemoApplication's handler find this activity's views without the
        // static field keeping a finished activity alive; the handler checks it for null before
        // each use.
        DemoApplication.demoActivity = new WeakReference<>(this);
        tv_appId = (TextView) findViewById(R.id.tv_appId);
        tv_appKey = (TextView) findViewById(R.id.tv_appKey);
        tv_appId.setText(getStrMetaData(this, "KKK_PUSH_APPID"));
        tv_appKey.setText(getStrMetaData(this, "KKK_PUSH_APPKEY"));

        tv_deviceId = (TextView) findViewById(R.id.tv_deviceId);
        tv_transmit_msg = (TextView) findViewById(R.id.tv_transmit_msg);
        tv_notification_msg = (TextView) findViewById(R.id.tv_notification_msg);

        //退出按钮
        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DemoActivity.this.finish();
                // System.exit ends the whole process after finishing, not just this screen.
                System.exit(0);
            }
        });

        edt_bind_tag = (EditText) findViewById(R.id.edt_bind_tag);
        edt_unbind_tag = (EditText) findViewById(R.id.edt_unbind_tag);
        findViewById(R.id.btn_bind_tag).setOnClickListener(this);
        findViewById(R.id.btn_unbind_tag).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bind_tag: {
                // The tag is passed exactly as typed, an empty string included; the callback
                // toasts and logs msg whether or not isSuccess is true.
                String tag = edt_bind_tag.getText().toString();
                KKKPushSdk.getInstance().bindTag(DemoActivity.this, tag, new KKKPushCallback() {
                    @Override
                    public void finish(boolean isSuccess, String msg) {
                        Toast.makeText(DemoActivity.this, msg, Toast.LENGTH_LONG).show();
                        Log.v(DemoApplication.TAG, "bindTag ==> " + msg);
                    }
                });
                break;
            }
            case R.id.btn_unbind_tag: {
                // Same flow as binding, with the tag taken from the unbind field.
                String tag = edt_unbind_tag.getText().toString();
                KKKPushSdk.getInstance().unbindTag(DemoActivity.this, tag, new KKKPushCallback() {
                    @Override
                    public void finish(boolean isSuccess, String msg) {
                        Toast.makeText(DemoActivity.this, msg, Toast.LENGTH_LONG).show();
                        Log.v(DemoApplication.TAG, "unbindTag ==> " + msg);
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here: the activity finishes and the process exits, and returning true
        // stops the default back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DemoActivity.this.finish();
            System.exit(0);
            return true;//拦截系统的返回事件
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 读取应用配置信息
     */
    public static String getStrMetaData(Context ctx, String metaDataName) {
        try {
            PackageManager pm = ctx.getPackageManager();
            // GET_META_DATA is needed for the returned ApplicationInfo to carry the meta-data
            // bundle.
            ApplicationInfo appinfo = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appinfo.metaData;
            Object obj = metaData.get(metaDataName);
            // A missing key yields null, while a numeric meta-data value, which the platform
            // stores as an Integer, becomes text, e.g. 12345 gives "12345".
            if (obj == null) {
                return null;
            }
            if (obj instanceof String) {
                return (String) obj;
            } else if (obj instanceof Integer) {
                return obj + "";
            } else {
                return (String) obj;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails the caller gets an empty string rather than null.
            e.printStackTrace();
            return "";
        }
    }
}
