/*
 * The calls an analytics plug-in receives: SDK init with a context, the host activity's lifecycle
 * and new intents, a device-id log, and registration, order, order-success and role events
 * together with their data.
 */
package com.veldeza.game.common.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veldeza.game.common.sdk.entity.CommonRoleBean;

import java.util.Map;

/**
 * What an analytics plug-in is told: the game's lifecycle and its orders, registrations and roles.
 */
public interface AnalyticsListener {
    void initSdk(Context context);

    void onActivityCreated(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onDeviceIdLog(Activity activity);

    void onRegister(Context context);

    /**
     * Orders arrive as untyped maps keyed by string, so the plug-in reads each value by its key.
     */
    void onOrder(Context context, Map<String, Object> order);

    void onOrderSuccess(Context context, Map<String, Object> order);

    void onRole(Context context, CommonRoleBean role);
}
