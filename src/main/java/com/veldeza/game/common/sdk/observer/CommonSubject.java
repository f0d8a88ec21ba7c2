/*
 * A single shared hub: each event method forwards to the observer currently attached for its kind,
 * or does nothing when none is set, so events sent before attaching are dropped, not queued.
 * Attaching null detaches that kind, and showLog goes straight to LogUtils whatever is attached.
 */
package com.veldeza.game.common.sdk.observer;

import android.content.Context;

import cn.kkk.tools.LogUtils;

import com.veldeza.game.common.sdk.base.AnalyticsListener;

import java.util.Map;

/**
 * The one shared hub of SDK events: it keeps one observer of each kind (attaching replaces the
 * last one) and hands each event to it; the onTrack* events go to the analytics listener.
 */
public class CommonSubject {

    /**
     * Built when the class loads; newInstance returns this same object, so attach and send calls
     * from anywhere meet here.
     */
    private static final CommonSubject INSTANCE = new CommonSubject();

    private CommonProtocolObserver protocolObserver;
    private CommonVideoAdObserver videoAdObserver;
    private CommonIndulgenceObserver indulgenceObserver;
    /**
     * Set by CommonSDKManager.init to its analytics delegate; null before that, so order and
     * register events sent earlier are lost.
     */
    private AnalyticsListener analyticsListener;

    public static CommonSubject newInstance() {
        return INSTANCE;
    }

    public void attachProtocolObserver(CommonProtocolObserver observer) {
        protocolObserver = observer;
    }

    public void attachVideoAdObserver(CommonVideoAdObserver observer) {
        videoAdObserver = observer;
    }

    public void attachIndulegenceObserver(CommonIndulgenceObserver observer) {
        indulgenceObserver = observer;
    }

    public void attachAnalyticsListener(AnalyticsListener listener) {
        analyticsListener = listener;
    }

    public void protocolGoLogin(String content) {
        if (protocolObserver != null) {
            protocolObserver.protocolGoLogin(content);
        }
    }

    /**
     * Play failure and success both go to the one video ad observer; with none attached the
     * message is dropped.
     */
    public void playFail(String message) {
        if (videoAdObserver != null) {
            videoAdObserver.playFail(message);
        }
    }

    public void playSuccess(String message) {
        if (videoAdObserver != null) {
            videoAdObserver.playSuccess(message);
        }
    }

    /**
     * Notice and tips both go to the one indulgence observer.
     */
    public void indulegenceGoNotice(String content) {
        if (indulgenceObserver != null) {
            indulgenceObserver.indulegenceGoNotice(content);
        }
    }

    public void showIndulgenceTips(String content) {
        if (indulgenceObserver != null) {
            indulgenceObserver.showIndulgenceTips(content);
        }
    }

    public void showLog(String message) {
        LogUtils.d(message);
    }

    /**
     * The order map is handed on as the same object; this hub neither copies nor checks it.
     */
    public void onTrackOrder(Context context, Map<String, Object> order) {
        if (analyticsListener != null) {
            analyticsListener.onOrder(context, order);
        }
    }

    public void onTrackOrderSuccess(Context context, Map<String, Object> order) {
        if (analyticsListener != null) {
            analyticsListener.onOrderSuccess(context, order);
        }
    }

    public void onTrackRegister(Context context) {
        if (analyticsListener != null) {
            analyticsListener.onRegister(context);
        }
    }
}
