package com.veldeza.game.kkk.account;

import android.text.TextUtils;

import cn.kkk.tools.LogUtils;

import com.veldeza.game.common.channels.kkk.ad.KkkVideoAd;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The KKK account hub: the login UI submits sign-ins here and the channel hears of them; account
 * switches, shares and gift codes pass through it, and the KKK ad page's events reach the ad that
 * is playing.
 */
public class KkkAccountCenter {

    private static final KkkAccountCenter INSTANCE = new KkkAccountCenter();

    private AccountChangeListener accountChangeListener;
    private KkkEventListener eventListener;
    private KkkVideoAd videoAd;

    public static KkkAccountCenter getInstance() {
        return INSTANCE;
    }

    public void setAccountChangeListener(AccountChangeListener listener) {
        accountChangeListener = listener;
    }

    public void setEventListener(KkkEventListener listener) {
        eventListener = listener;
    }

    /** Logs in the saved (or placeholder) user. */
    public void autoLogin(String json) {
        submitBind(json);
    }

    /**
     * A sign-in from the login UI: the JSON of a QQ, WeChat or phone sign-in, or the account name
     * typed by the player (bind type 4).
     */
    public void submitBind(String bind) {
        JSONObject json;
        try {
            json = new JSONObject(bind);
        } catch (JSONException e) {
            json = new JSONObject();
            try {
                json.put("bind_uid", bind).put("bind_user", bind).put("bind_type", 4);
            } catch (JSONException ignored) {
                // the keys are plain strings
            }
        }
        if (TextUtils.isEmpty(json.optString("bind_uid"))) {
            LogUtils.e("登录信息缺少bind_uid：" + bind);
            return;
        }
        try {
            if (!json.has("user_id")) {
                json.put("user_id", "0");
            }
        } catch (JSONException ignored) {
            // the key is a plain string
        }
        if (eventListener != null) {
            eventListener.onLoginSuccess(json.toString());
        }
    }

    /** The player asked to switch account. */
    public void changeAccount(String json) {
        if (accountChangeListener != null) {
            accountChangeListener.changeAccount(json);
        }
    }

    public void shareSuccess(String json) {
        if (eventListener != null) {
            eventListener.shareSuccess(json);
        }
    }

    public void openForum(String json) {
        if (eventListener != null) {
            eventListener.openForum(json);
        }
    }

    public void exchangeGift(String json) {
        if (eventListener != null) {
            eventListener.exchangeGift(json);
        }
    }

    /** The KKK ad now playing, which hears the ad page's events. */
    public void setVideoAd(KkkVideoAd ad) {
        videoAd = ad;
    }

    public void onAdLoaded(String json) {
        if (videoAd != null) {
            videoAd.onAdLoaded();
        }
    }

    public void onAdClicked(String json) {
        if (videoAd != null) {
            videoAd.onAdClicked();
        }
    }

    public void onAdRewarded(String json) {
        if (videoAd != null) {
            videoAd.onAdRewarded();
        }
    }

    public void onAdClosed(String json) {
        if (videoAd != null) {
            videoAd.onAdClosed();
        }
    }
}
