/*
 * Shows a web page in a WebView that fills the space under a header with back and close buttons
 * and an optional title, taking the "url" and "title" extras from the launching intent. The
 * WebView client sends links starting with "taptap" to an external app when that package is
 * installed. It also cancels loads on SSL errors. The chrome client opens a system picker for page
 * file inputs and keeps the page's callback in a field until onActivityResult answers it. The
 * on-screen back button and the hardware back key both step back through history before finishing,
 * and the window's fullscreen flags follow the orientation at creation.
 */
package com.veldeza.game.kkk.activity;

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
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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

import com.veldeza.game.common.sdk.helper.ResourceUtils;
import com.veldeza.game.common.sdk.widget.ToastHelper;

public class WebActivity extends Activity {

    private View backButton;
    private View closeButton;

    private TextView titleView;
    private CustomWebView webView;
    private LinearLayout rootLayout;

    /**
     * Single-Uri callback stored by the three-argument openFileChooser and answered under request
     * code 5173; it is nulled after answering so the page gets one reply per pick.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Uri-array callback stored by onShowFileChooser and answered under request code 5174, then
     * nulled in the same way.
     */
    private ValueCallback<Uri[]> fileChooserCallback;

    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        Uri[] uriArray;

        // These codes must match the ones passed to startActivityForResult below; a result with
        // any other code is ignored.
        if (requestCode == 5173) {
            if (fileCallback != null) {
                Uri uri = null;
                // A cancelled pick or a missing intent still calls back, with null, so the page
                // gets an answer even when no file was chosen.
                if (intent != null && resultCode == RESULT_OK) {
                    uri = intent.getData();
                }
                fileCallback.onReceiveValue(uri);
                fileCallback = null;
            }
        } else if (requestCode == 5174) {
            if (fileChooserCallback != null) {
                // parseResult turns the result code and intent into the chosen Uris, or null when
                // the pick was cancelled.
                uriArray = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
                fileChooserCallback.onReceiveValue(uriArray);
                fileChooserCallback = null;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(ResourceUtils.getResourceId(this, "layout", "kkk_console_game_webview_layout"));

        // The views are found by resource name through ResourceUtils, and the casts here and for
        // tv_title assume a LinearLayout and a TextView under those ids.
        rootLayout = (LinearLayout) findViewById(ResourceUtils.getResourceId(this, "id", "ll_parent"));

        // 返回按钮
        backButton = findViewById(ResourceUtils.getResourceId(this, "id", "iv_back"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button first walks back through WebView history and finishes only when
                // there is no earlier page; onKeyDown applies the same rule to the hardware key.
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

        // 标题
        titleView = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "tv_title"));
        String title = getIntent().getStringExtra("title");
        // An absent or empty "title" extra hides the title view instead of showing blank text.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

        webView = new CustomWebView(this);
        String url = getIntent().getStringExtra("url");
        // A missing or empty "url" extra falls back to the default portal address.
        if (TextUtils.isEmpty(url)) {
            url = "http://www.game-portal.example/";
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL beginning with "taptap" is never loaded in the WebView: returning true
                // consumes it whether the external app opened, the start threw, or the app is
                // missing and a toast is shown.
                if (url.startsWith("taptap")) {
                    if (isTapTapInstalled()) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastHelper.makeText(WebActivity.this, "检测到手机没有安装TapTap应用，请下载进行安装!", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling on every SSL error aborts that load instead of continuing.
                handler.cancel();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @TargetApi(21)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallbackValue, WebChromeClient.FileChooserParams fileChooserParams) {
                // A callback left pending by an earlier chooser is answered with null before being
                // replaced, so it is not dropped unanswered.
                if (fileChooserCallback != null) {
                    fileChooserCallback.onReceiveValue(null);
                    fileChooserCallback = null;
                }
                fileChooserCallback = filePathCallbackValue;

                boolean success = true;

                Intent fileChooserIntent = fileChooserParams.createIntent();
                try {
                    // If no activity can handle the picker intent, the field is cleared and false
                    // is returned, telling the WebView that no chooser was shown.
                    startActivityForResult(fileChooserIntent, 5174);
                } catch (ActivityNotFoundException e) {
                    fileChooserCallback = null;
                    success = false;
                }

                return success;
            }

            // The two shorter overloads fill in defaults and delegate to the three-argument form,
            // which alone stores the callback.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                openFileChooser(valueCallback, "*/*");
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                openFileChooser(valueCallback, acceptType, null);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                fileCallback = valueCallback;

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // The picker always asks for any MIME type, whatever acceptType was passed.
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, "File Browser"), 5173);
            }
        });

        webView.loadUrl(url);

        // Height 0 with weight 1 makes the WebView take all the space left in rootLayout below the
        // header views.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
        rootLayout.addView(webView, layoutParams);

        // Orientation is read once here: portrait clears both the fullscreen and the no-limits
        // flags, and landscape sets both.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);//取消全屏处理
            getWindow().setAttributes(params);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            // 横屏
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;//全屏处理
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: it either goes back one page or finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean isTapTapInstalled() {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which leads
            // to the false return below.
            PackageInfo packageInfo = getPackageManager().getPackageInfo("com.taptap", 0);
            return packageInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
}
