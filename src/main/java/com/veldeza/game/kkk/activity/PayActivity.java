/*
 * Shows an order's pay page in a WebView and turns the page's final kkkpay link into this
 * activity's result. onCreate sets up the title bar, makes back and close plain finishes, presets
 * a canceled result, then adds the WebView and loads the "url" extra. The WebViewClient watches
 * every navigation for the kkkpay scheme.
 */
package com.veldeza.game.kkk.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.kkk.tools.CustomWebView;

import com.veldeza.game.common.sdk.helper.ResourceUtils;

/**
 * The pay page of an order (extra "url"). The page ends by opening kkkpay://result?status=...;
 * status "success" returns RESULT_OK, anything else, back or close RESULT_CANCELED.
 */
public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtils.getResourceId(this, "layout", "console_game_common_webview"));
        ((TextView) findViewById(ResourceUtils.getResourceId(this, "id", "tv_title"))).setText("支付");
        View.OnClickListener cancel = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(ResourceUtils.getResourceId(this, "id", "iv_back")).setOnClickListener(cancel);
        findViewById(ResourceUtils.getResourceId(this, "id", "iv_close")).setOnClickListener(cancel);
        // Preset so that any finish without the kkkpay link reports RESULT_CANCELED, including the
        // back and close buttons and the system back key.
        setResult(RESULT_CANCELED);
        CustomWebView webView = new CustomWebView(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (!"kkkpay".equals(uri.getScheme())) {
                    return false;
                }
                setResult("success".equals(uri.getQueryParameter("status")) ? RESULT_OK : RESULT_CANCELED);
                finish();
                return true;
            }
        });
        LinearLayout parent = (LinearLayout) findViewById(ResourceUtils.getResourceId(this, "id", "ll_parent"));
        // Height 0 with weight 1 lets the WebView take whatever space ll_parent has left after its
        // other children.
        parent.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
