/*
 * Builds the encrypted parameters of a pay/confirm_order request for one order. The three setters
 * must run before the request is made. makeParams adds their values to the common parameters, logs
 * the plain JSON, and returns the AES-encrypted text with the route and timestamp, or null if any
 * step throws.
 */
package com.veldeza.game.kkk.api;

import android.content.Context;

import cn.kkk.tools.LogUtils;
import cn.kkk.tools.encryption.AesUtils;

import com.veldeza.game.common.sdk.request.BaseRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Confirms the delivery of a paid order; the answer is the order.
 */
public class OrderConfirmTask extends BaseRequest {

    private String commonUserId;
    private String channelUserId;
    private String orderId;

    public void setCommonUserId(String commonUserId) {
        this.commonUserId = commonUserId;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    protected Map<String, String> makeParams(Context context) {
        try {
            JSONObject jsonParams = buildCommonParams(context);
            // The channel user id goes under user_id and the common user id under uuid.
            jsonParams.put("user_id", channelUserId);
            jsonParams.put("uuid", commonUserId);
            jsonParams.put("order_id", orderId);
            String rawParams = jsonParams.toString();
            LogUtils.d("请求参数:" + rawParams);
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("ct", "pay");
            requestParams.put("ac", "confirm_order");
            requestParams.put("ts", timeStamp);
            requestParams.put("p", AesUtils.encrypt(rawParams, aesKey));
            return requestParams;
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }
}
