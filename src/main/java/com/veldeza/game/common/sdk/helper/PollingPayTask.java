/*
 * Polls the server to confirm a payment while a non-cancelable dialog is shown, and reports the
 * first successful check through ResultCallback. All four setters must be called before start(),
 * which reads intervals, pollCount, title and validateBean. A Handler drives the loop: the
 * runnable reposts itself after each interval and sends an empty message, and each message fires
 * one PayCheckRequest. Those request callbacks end polling, on success or on the final failure, by
 * clearing handler and pollRunnable, which is what isRunning checks.
 */
package com.veldeza.game.common.sdk.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.kkk.tools.LogUtils;

import com.veldeza.game.common.sdk.callback.RequestCallback;
import com.veldeza.game.common.sdk.widget.ToastHelper;
import com.veldeza.game.common.sdk.entity.CommonPayValidateBean;
import com.veldeza.game.common.sdk.request.PayCheckRequest;
import com.veldeza.game.common.sdk.ui.AdDialog;

import java.util.List;

public class PollingPayTask {
    private Activity activity;
    private String title;
    private CommonPayValidateBean validateBean;
    private int pollCount;
    private List<Integer> intervals;
    private ResultCallback callback;
    private Handler handler;
    private Runnable pollRunnable;
    /**
     * Wait in milliseconds before the next run of pollRunnable.
     */
    private int delay;
    /**
     * Starts at 1 because start() consumes intervals[0]; it indexes the next interval and is
     * incremented before each request is sent.
     */
    private int attempt = 1;
    private AdDialog loadingDialog;

    private void showDialog() {
        AdDialog.Builder builder = new AdDialog.Builder(this.activity);
        builder.setMessage(this.title);
        builder.setCancelable(false);
        // Reuses an existing dialog; dismissDialog clears the field, so the next call builds a new
        // one.
        if (this.loadingDialog == null) {
            this.loadingDialog = builder.create();
        }

        this.loadingDialog.show();
    }

    private void dismissDialog() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }

    }

    /**
     * True from start() until a successful response or the final failure clears the runnable and
     * handler.
     */
    public boolean isRunning() {
        return this.pollRunnable != null && this.handler != null;
    }

    public PollingPayTask(Activity activity, ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void start() {
        PayCheckRequest payRequest = new PayCheckRequest();
        payRequest.setValidateBean(this.validateBean);
        this.showDialog();
        // The no-argument Handler binds to the calling thread's Looper, so start() must run on a
        // thread that has one, such as the main thread.
        this.handler = new Handler() {
            public void handleMessage(Message message) {
                payRequest.requestEncrypted(activity, new RequestCallback() {
                    public void onSuccess(String code, String msg) {
                        LogUtils.d("code = " + code + ",message = " + msg);
                        // A later success of a request sent before polling ended is not reported again.
                        if (handler == null) {
                            return;
                        }
                        callback.onResult(msg);
                        dismissDialog();
                        delay = 0;
                        attempt = 0;
                        handler.removeCallbacks(pollRunnable);
                        pollRunnable = null;
                        handler = null;
                    }

                    public void onFail(String code, String msg) {
                        LogUtils.e("code = " + code + ",message = " + msg);
                        // attempt is read when the response arrives; the first request goes out
                        // with attempt already 2, so its failure hides the dialog and shows the
                        // background-processing toast while polling continues.
                        if (attempt == 2) {
                            dismissDialog();
                            ToastHelper.makeText(activity, "订单已转为后台处理...", Toast.LENGTH_SHORT).show();
                        } else if (attempt == pollCount) {
                            ToastHelper.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                            delay = 0;
                            attempt = 0;
                            handler.removeCallbacks(pollRunnable);
                            pollRunnable = null;
                            handler = null;
                        }

                    }
                });
            }
        };
        this.pollRunnable = new Runnable() {
            public void run() {
                // Sends at most pollCount - 1 requests: with pollCount 3 and intervals [2, 5, 10],
                // requests go out at 2 s and 7 s and the run at 17 s stops, so intervals needs at
                // least pollCount entries.
                if (attempt < pollCount) {
                    delay = 1000 * intervals.get(attempt);
                    attempt++;
                    handler.sendEmptyMessage(0);
                    handler.postDelayed(this, delay);
                }

            }
        };
        this.delay = 1000 * this.intervals.get(0);
        this.handler.postDelayed(this.pollRunnable, this.delay);
    }

    public void setValidateBean(CommonPayValidateBean validateBean) {
        this.validateBean = validateBean;
    }

    public void setPollCount(int pollCount) {
        this.pollCount = pollCount;
    }

    public void setIntervals(List<Integer> intervals) {
        this.intervals = intervals;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public interface ResultCallback {
        void onResult(String result);
    }
}
