/*
 * Shows an ad page loaded from the "ad_url" extra in a full-screen WebView and reacts to events
 * the page reports through a JavaScript bridge named JsToNative. Each adListener call is posted to
 * messageHandler, which parses the JSON and switches on its "type": 0 loaded, 1 finished, 2
 * clicked, 3 failed, 4 closed. A finished ad goes through checkNetworkAndRetry, which grants the
 * reward when online and otherwise shows a retry dialog a limited number of times. A click either
 * opens the target with the system or, for an .apk link, starts a three-thread download whose
 * progress is sent to a notification and which ends by installing the file. The lifecycle methods
 * pause and resume the page's "video" element, and the back key is swallowed.
 */
package com.veldeza.game.kkk.ad;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.kkk.tools.AppUtils;
import cn.kkk.tools.CustomWebView;
import cn.kkk.tools.LogUtils;
import cn.kkk.tools.device.DeviceInfoUtils;
import cn.kkk.tools.download.DownloadManager;
import cn.kkk.tools.download.OnDownloadListener;

import com.veldeza.game.common.sdk.callback.PermissionCallback;
import com.veldeza.game.common.sdk.config.SdkConfig;
import com.veldeza.game.common.sdk.helper.DownloadNotifier;
import com.veldeza.game.common.sdk.helper.PermissionHelper;
import com.veldeza.game.common.sdk.observer.CommonSubject;
import com.veldeza.game.common.sdk.ui.TipDialog;
import com.veldeza.game.common.sdk.widget.ToastHelper;
import com.veldeza.game.kkk.account.KkkAccountCenter;

import java.io.File;

import org.json.JSONObject;

public class VideoActivity extends Activity {

    /**
     * Counts retry dialog showings. Offline trace: 0 shows the dialog and becomes 1, a
     * still-offline retry shows it again and becomes 2, and the next check resets it to 0 and
     * finishes.
     */
    private int retryCount; // 用户网络断开重试次数

    /**
     * Guards type 0 so success is reported only once; it also gates the pause script in onPause.
     */
    private boolean adLoaded; // 广告是否已成功加载
    /**
     * Set by type 1 so that onResume stops restarting a finished video.
     */
    private boolean adCompleted; // 广告是否播放完成

    private CustomWebView adWebView;
    private TipDialog networkDialog; // 网络错误恢复对话框

    private boolean isDownloading; //是否正在下载应用
    /**
     * lastProgress, progressStep and totalSize throttle the download notification and are reset by
     * downloadStart.
     */
    private int lastProgress;
    private int progressStep;
    private int totalSize;

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // msg.obj is the raw JSON string from adListener; a parse error or a missing "type" or
            // "data" key is caught and logged below, dropping that message.
            String content = (String) msg.obj;

            try {
                JSONObject jsonObject = new JSONObject(content);
                int adtype = jsonObject.getInt("type");

                switch (adtype) {
                    case 0: { // 广告加载成功
                        if (!adLoaded) {
                            CommonSubject.newInstance().playSuccess("Acme广告加载成功!");
                            KkkAccountCenter.getInstance().onAdLoaded(null);

                            adLoaded = true;
                        }
                        break;
                    }
                    case 1: { // 广告播放完毕
                        // 广告完全展示完毕
                        adCompleted = true;
                        // Completion does not grant the reward directly; checkNetworkAndRetry
                        // decides based on connectivity.
                        checkNetworkAndRetry();
                        break;
                    }
                    case 2: { // 广告点击跳转链接地址

                        // Default target used when "data" has no non-empty ad_click_url.
                        String adClickUrl = "http://www.game-portal.example";
                        KkkAccountCenter.getInstance().onAdClicked(null);

                        JSONObject extendJsonObject = jsonObject.getJSONObject("data");

                        String temp = extendJsonObject.optString("ad_click_url");
                        if (!TextUtils.isEmpty(temp)) {
                            adClickUrl = temp;
                        }
                        LogUtils.d("点击广告跳转链接： = " + adClickUrl);

                        String suffix = adClickUrl.substring(adClickUrl.lastIndexOf(".") + 1);
                        if (suffix.equals("apk")) {
                            // 下载
                            if (isDownloading) {
                                // A second click while a download runs only shows a toast, and
                                // break leaves the switch.
                                ToastHelper.makeText(VideoActivity.this, "应用正在下载中，请稍后进行安装!", Toast.LENGTH_SHORT).show();
                                break;
                            }
                            final String fileName = "Game.apk";
                            final String downloadAddress = adClickUrl;
                            String[] needPermissions = {
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                            };
                            PermissionHelper.requestPermissions(VideoActivity.this, needPermissions, "下载游戏", "需要打开\"存储\"权限才能游戏下载!", new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    final String savePath = SdkConfig.DOWNLOAD_PATH;
                                    final DownloadNotifier progressNotifier = new DownloadNotifier(VideoActivity.this);
                                    // Busy from the start, so a second click before any progress starts no second download.
                                    isDownloading = true;
                                    // Three threads save the file as DOWNLOAD_PATH/Game.apk, the
                                    // same path downloadEnd builds for installation.
                                    DownloadManager downloadManager = new DownloadManager(VideoActivity.this, 3, savePath, fileName, downloadAddress);
                                    downloadManager.multiparThreadDownload();
                                    downloadManager.setOnDownloadListener(new OnDownloadListener() {
                                        @Override
                                        public void downloadEnd() {
                                            isDownloading = false;
                                            LogUtils.d(fileName + "下载完成");
                                            // 移除前台通知
                                            progressNotifier.complete();
                                            Intent installIntent = new Intent(Intent.ACTION_VIEW);
                                            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            File file = new File(savePath + File.separator + fileName);
                                            AppUtils.installPackage(VideoActivity.this, file);
                                        }

                                        @Override
                                        public void downloadProgress(int progress) {
                                            isDownloading = true;
                                            // Updates only when progress has moved at least five
                                            // percent of the total since the last update, or has
                                            // reached the total. Example: contentSize 1,000,000
                                            // gives progressStep 10,000, so updates come every
                                            // 50,000 units. Below 100 units, progressStep is 0 and
                                            // every callback updates.
                                            if (progress - lastProgress >= (progressStep * 5) || progress >= totalSize) {
                                                progressNotifier.updateProgress(progress);
                                                lastProgress = progress;
                                            }
                                        }

                                        @Override
                                        public void downloadStart(int contentSize) {
                                            totalSize = contentSize;
                                            // Integer division, so one percent is rounded down.
                                            progressStep = contentSize / 100;
                                            lastProgress = 0;
                                            LogUtils.d("开始下载");
                                            ToastHelper.makeText(VideoActivity.this, "正在下载中，可在通知栏查看下载进度!", Toast.LENGTH_SHORT).show();
                                            progressNotifier.setTotalSize(contentSize);
                                            progressNotifier.setTitle("Acme游戏");
                                        }
                                    });
                                }
                            });
                        } else {
                            // Non-apk targets go to whatever app handles ACTION_VIEW; if none
                            // exists, startActivity throws and the outer catch logs it.
                            Uri uri = Uri.parse(adClickUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }

                        break;
                    }

                    case 3: { // 广告加载失败
                        // A failed load is only reported; the activity stays open.
                        CommonSubject.newInstance().playFail("Acme广告加载失败!");

                        break;
                    }

                    case 4: { // 关闭广告
                        // Type 4 is the page's own close event, and the activity finishes after
                        // reporting it.
                        KkkAccountCenter.getInstance().onAdClosed(null);
                        finish();
                        break;
                    }
                    default:
                        break;
                }


            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String adUrl = getIntent().getStringExtra("ad_url");

        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adWebView = new CustomWebView(VideoActivity.this);
        adWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Runs after every page finish. The && guard skips play() when the page has no
                // element with id "video", avoiding a script error.
                webView.loadUrl("javascript:" +
                        "(function(){" +
                        "document.getElementById('video')" +
                        "&&" +
                        "document.getElementById('video').play();" +
                        "})()");
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // errorCode=-2表示断网
                if (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_CONNECT || errorCode == ERROR_TIMEOUT || errorCode == ERROR_PROXY_AUTHENTICATION) {
                    ToastHelper.makeText(VideoActivity.this, "网络连接失败，广告无法正常加载!", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Plain-HTTP scripts are blocked on an HTTPS page, so none can reach the JsToNative bridge.
            adWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        adWebView.getSettings().setBlockNetworkImage(false);
        // The page must call JsToNative.adListener(json) to reach the switch in messageHandler.
        adWebView.addJavascriptInterface(new AdScriptBridge(), "JsToNative");
        adWebView.setBackgroundColor(Color.TRANSPARENT);
        adWebView.loadUrl(adUrl);
        adWebView.setBackgroundColor(0);
        adWebView.setLayoutParams(layoutParams);
        setContentView(adWebView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is always consumed, so it never closes the ad.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adWebView == null) {
            return;
        }
        adWebView.onPause();
        // Pausing is sent only after the page has reported a load. onResume instead plays unless
        // the ad has finished, so a completed video is not replayed.
        if (adLoaded) {
            adWebView.loadUrl("javascript:" +
                    "(function(){" +
                    "document.getElementById('video')" +
                    "&&" +
                    "document.getElementById('video').pause();" +
                    "})()");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adWebView == null) {
            return;
        }
        adWebView.onResume();
        if (!adCompleted) {
            adWebView.loadUrl("javascript:" +
                    "(function(){" +
                    "document.getElementById('video')" +
                    "&&" +
                    "document.getElementById('video').play();" +
                    "})()");
        }
    }

    @Override
    protected void onDestroy() {
        // However the page closed, the WebView and its bridge are released with it.
        if (adWebView != null) {
            adWebView.destroy();
            adWebView = null;
        }
        super.onDestroy();
    }

    /**
     * 检测网络是否连接，并处理断开重连
     */
    private void checkNetworkAndRetry() {
        // When connected, the reward is sent at once. The ad closes here only if the dialog was
        // ever created, meaning the reward came after an offline retry; on a first check the page
        // stays open until its own close event.
        if (DeviceInfoUtils.isNetworkConnected(VideoActivity.this)) {
            // 网络连接上则直接修改成奖励
            KkkAccountCenter.getInstance().onAdRewarded(null);
            if (networkDialog != null) {
                // 对话框存在时直接关闭广告
                closeAd();
            }
        } else {
            if (retryCount <= 1) {
                // 重试次数未超限时，创建并弹出网络提示对话框
                if (networkDialog == null) {
                    networkDialog = new TipDialog(
                            VideoActivity.this,
                            "网络提示",
                            "网络不给力，暂时无法获取奖励，请检查网络是否连接正常!",
                            "重试"
                    );
                    networkDialog.setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismissing before re-checking lets the isShowing test below pass, so
                            // a still-offline retry shows the dialog again and counts it.
                            networkDialog.dismiss();
                            // 再次进行网络判断处理
                            checkNetworkAndRetry();
                        }
                    });
                }
                // While the dialog is already visible, a repeated completion event neither counts
                // a retry nor shows it twice.
                if (!networkDialog.isShowing()) {
                    retryCount++;
                    // 弹出网络提示
                    networkDialog.show();
                }
            } else {
                retryCount = 0;
                ToastHelper.makeText(VideoActivity.this, "网络不给力，暂时无法获取奖励，请检查网络是否连接正常!", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * 关闭广告页
     */
    private void closeAd() {
        // 将广告是否播放完成置为false
        adCompleted = false;
        // The WebView is destroyed here and the field is nulled, so the null check in onDestroy
        // skips a second destroy.
        if (adWebView != null) {
            adWebView.destroy();
            adWebView = null;
        }
        finish();
    }

    /**
     * 供广告页中的js通过JsToNative调用的桥接对象
     */
    public class AdScriptBridge {

        @JavascriptInterface
        public void adListener(String content) {
            LogUtils.d(content);
            // adListener runs on a WebView background thread; the message moves the JSON to the
            // handler's main thread, where the views and toasts are touched.
            Message message = messageHandler.obtainMessage();
            message.obj = content;
            messageHandler.sendMessage(message);
        }
    }
}
