/*
 * In-app browser activity. onCreate inflates a layout with title, back and close views, builds a
 * CustomWebView, loads the intent's "url" extra (or a built-in default page) and inserts the view
 * into ll_parent below the title bar. Links starting with "taptap" are handed to an external app
 * instead of being loaded, and SSL errors cancel the load. File inputs on web pages go through
 * startActivityForResult: the page's callback is parked in fileCallback or fileCallbackArray and
 * completed in onActivityResult, matched by request code. The back button and the hardware back
 * key both walk web history before finishing.
 */
package com.veldeza.game.common.sdk.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.kkk.tools.CustomWebView;

import com.veldeza.game.common.sdk.widget.ToastHelper;
import com.veldeza.game.common.sdk.helper.ResourceUtils;

/**
 * 内置的WebView
 *
 */
public class CommonWebActivity extends Activity {

    private CustomWebView webView;

    private LinearLayout contentLayout;

    private View backButton;    // 返回

    private View closeButton;   // 关闭

    private TextView titleView; // 标题

    /**
     * Callback for the older openFileChooser path. It is set there and cleared once
     * onActivityResult delivers a result for request code 5173.
     */
    private ValueCallback<Uri> fileCallback;

    /**
     * Callback for onShowFileChooser (request code 5174). Each one must be answered exactly once,
     * which is why a pending one is completed with null before it is replaced.
     */
    private ValueCallback<Uri[]> fileCallbackArray;

    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code answers only the chooser that started it. A null callback means
        // nothing is pending, so the result is dropped.
        if (requestCode == 5173) {
            if (fileCallback == null) return;
            // A cancelled pick, or one with no data, passes null, so the page's pending upload
            // still completes.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            fileCallback.onReceiveValue(result);
            // Clearing the field keeps the callback from being invoked a second time.
            fileCallback = null;
        } else if (requestCode == 5174) {
            if (fileCallbackArray == null) return;
            // FileChooserParams.parseResult converts the result code and intent into a Uri array,
            // or null when the pick was cancelled.
            fileCallbackArray.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            fileCallbackArray = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout and view ids are looked up by name through ResourceUtils, so the layout must
        // define ll_parent, iv_back, iv_close and tv_title.
        setContentView(ResourceUtils.getResourceId(this, "layout", "console_game_common_webview"));

        contentLayout = (LinearLayout) findViewById(ResourceUtils.getResourceId(this, "id", "ll_parent"));

        // 返回按钮
        backButton = findViewById(ResourceUtils.getResourceId(this, "id", "iv_back"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through web history first and finishes only when no history is left;
                // the close view always finishes at once.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        // 关闭按钮
        closeButton = findViewById(ResourceUtils.getResourceId(this, "id", "iv_close"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "tv_title"));
        String title = getIntent().getStringExtra("title");
        // An absent or empty "title" extra hides the title view entirely instead of showing blank
        // text.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

        webView = new CustomWebView(this);

        String url = getIntent().getStringExtra("url");
        // A missing or empty "url" extra falls back to a fixed default page.
        if (TextUtils.isEmpty(url)) {
            url = "http://www.gamesite.example/";
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load rather than proceeding with it.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // taptap链接交给TapTap应用处理
                if (url.startsWith("taptap")) {
                    // Every URL beginning with "taptap" is consumed here by returning true,
                    // whether or not the app is present. When isTapTapInstalled succeeds, the URL
                    // opens with ACTION_VIEW in a new task; otherwise a toast asks the user to
                    // install the app.
                    if (isTapTapInstalled()) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastHelper.makeText(CommonWebActivity.this, "检测到手机没有安装TapTap应用，请下载进行安装!",
                                Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                // All other URLs fall through to the default handling, so the WebView loads them
                // itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A still-pending callback is completed with null first, because the WebView
                // expects each callback to be answered once.
                if (fileCallbackArray != null) {
                    fileCallbackArray.onReceiveValue(null);
                    fileCallbackArray = null;
                }
                fileCallbackArray = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                boolean result = true;
                try {
                    // If no activity can handle the chooser intent, the callback is dropped and
                    // false is returned, telling the WebView the request was not handled.
                    startActivityForResult(intent, 5174);
                } catch (ActivityNotFoundException e) {
                    result = false;
                    fileCallbackArray = null;
                }
                return result;
            }

            // 旧版本WebView的文件选择
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                // Older WebView versions call these unannotated openFileChooser overloads; each
                // narrower overload fills in defaults and delegates to the three-argument one.
                openFileChooser(uploadMsg, "*/*");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg, acceptType, null);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                fileCallback = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                // The acceptType and capture arguments are ignored, so any file type is offered.
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), 5173);
            }

        });

        webView.loadUrl(url);

        // A height of 0 with weight 1 makes the WebView fill whatever vertical space the title bar
        // leaves in ll_parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                0, 1.0f);   // 确定webView的位置和尺寸
        contentLayout.addView(webView, layoutParams);

        // 横竖屏判断
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The orientation is checked once, in onCreate. Portrait clears fullscreen and
            // layout-no-limits so the page sits below the status bar; landscape sets both for an
            // edge-to-edge window.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(params);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: it goes back in web history when possible and otherwise
        // finishes. Other keys go to the default handler.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            //如果按下的是回退键且历史记录里确实还有页面
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                this.finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 判断手机中是否有TapTap应用
     */
    private boolean isTapTapInstalled() {
        boolean installed = false;
        PackageManager pm = getPackageManager();
        try {
            // A NameNotFoundException means the package is not installed and leaves the result
            // false; the stack trace is only printed.
            PackageInfo packageInfo = pm.getPackageInfo("com.taptap", 0);
            if (packageInfo != null) {
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return installed;
    }
}
