package com.veldeza.game.kkk.ui;

import android.app.Activity;

import com.veldeza.game.common.sdk.ui.TipDialog;

/**
 * The alpha-test gate after login: with the alpha test on (1) and the account not activated for
 * it, the player is told so and the game closes; otherwise the login goes on at once.
 */
public class AlphaActivationDialog {

    public interface ActivationCallback {
        void success();
    }

    private final Activity activity;
    private int alphaTest;
    private int alphaTestAuth;
    private String title;
    private String content;
    private ActivationCallback callback;

    public AlphaActivationDialog(Activity activity) {
        this.activity = activity;
    }

    public AlphaActivationDialog setAlphaTest(int alphaTest) {
        this.alphaTest = alphaTest;
        return this;
    }

    public AlphaActivationDialog setAlphaTestAuth(int alphaTestAuth) {
        this.alphaTestAuth = alphaTestAuth;
        return this;
    }

    public AlphaActivationDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public AlphaActivationDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public AlphaActivationDialog setActivationCallback(ActivationCallback callback) {
        this.callback = callback;
        return this;
    }

    public void show() {
        if (alphaTest == 1 && alphaTestAuth != 1) {
            new TipDialog(activity, title, content, true).show();
        } else if (callback != null) {
            callback.success();
        }
    }
}
