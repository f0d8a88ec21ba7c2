/*
 * A bare host activity that builds a scrolling text log and starts the SDK in onCreate. It
 * forwards each lifecycle, new-intent, activity-result and permission event to the SDK after
 * calling super. Each result the SDK callback receives is appended to the log and written to
 * logcat.
 */
package com.veldeza.game.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.core.CommonSDKManager;
import com.veldeza.game.common.sdk.entity.CommonInitBean;

/**
 * An example game: it does the host's part, starting the SDK, handing it the activity's
 * lifecycle, and showing each result the SDK's callback receives.
 */
public class ExampleGameActivity extends Activity {

    /**
     * Obtained once when the activity object is built, and used by every forwarded call.
     */
    private final CommonSDKManager sdk = CommonSDKManager.newInstance();
    private TextView results;

    /**
     * Each of the eight callbacks labels its arguments with its own name; for example, payComplete
     * with {"a":1} logs the line payComplete: {"a":1}.
     */
    private final CommonSDKApiCallBack callback = new CommonSDKApiCallBack() {
        public void initFinish(String args) { show("initFinish", args); }
        public void changeAccount(String args) { show("changeAccount", args); }
        public void payComplete(String args) { show("payComplete", args); }
        public void payHistory(String args) { show("payHistory", args); }
        public void rebateComplete(String args) { show("rebateComplete", args); }
        public void exchangeGift(String args) { show("exchangeGift", args); }
        public void shareSuccess(String args) { show("shareSuccess", args); }
        public void adAwardSuccess(String args) { show("adAwardSuccess", args); }
    };

    /**
     * Needs results, which onCreate sets before starting the SDK, so callbacks arriving after
     * initSdk have a view to append to.
     */
    private void show(String name, String args) {
        Log.i("ExampleGame", name + ": " + args);
        results.append(name + ": " + args + "\n");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        results = new TextView(this);
        results.setPadding(24, 24, 24, 24);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(results);
        setContentView(scroll);
        // The SDK is set up in three steps: init with the application, onCreate with this
        // activity, then initSdk with a freshly built CommonInitBean and the callback that later
        // receives initFinish.
        sdk.init(getApplication());
        sdk.onCreate(this);
        sdk.initSdk(this, new CommonInitBean(), callback);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.onStop(this);
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs before the SDK is told, the same order as every other forwarded
        // event here.
        super.onDestroy();
        sdk.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passed on with the same codes and data, after the activity's own handling.
        super.onActivityResult(requestCode, resultCode, data);
        sdk.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdk.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
