/*
 * Turns a PayInfoBean into the pay/pay_page parameters and hands them to the inherited buildUrl.
 * setPayInfo must run first: with no bean, the first getter throws, the catch logs it and
 * makeParams returns null, which is then passed to buildUrl.
 */
package com.veldeza.game.kkk.api;

import android.app.Activity;
import android.content.Context;

import cn.kkk.tools.LogUtils;
import cn.kkk.tools.encryption.AesUtils;

import com.veldeza.game.common.sdk.request.BaseRequest;
import com.veldeza.game.kkk.entity.PayInfoBean;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The address of the pay page of an order: a pay/pay_page request to the game's server carrying
 * the order, which PayActivity opens.
 */
public class PayUrlBuilder extends BaseRequest {

    private PayInfoBean payInfo;

    public void setPayInfo(PayInfoBean payInfo) {
        this.payInfo = payInfo;
    }

    public String buildUrl(Activity activity) {
        // The Activity serves as the Context both for the common parameters and for the inherited
        // URL building.
        return buildUrl(activity, makeParams(activity));
    }

    @Override
    protected Map<String, String> makeParams(Context context) {
        try {
            JSONObject jsonParams = buildCommonParams(context);
            // The bean's rhOrderId is sent as order_id; every other field goes under its
            // snake_case name.
            jsonParams.put("order_id", payInfo.getRhOrderId());
            jsonParams.put("amount", payInfo.getAmount());
            jsonParams.put("amount_type", payInfo.getAmountType());
            jsonParams.put("product_id", payInfo.getProductId());
            jsonParams.put("product_name", payInfo.getProductName());
            jsonParams.put("role_id", payInfo.getRoleId());
            jsonParams.put("role_name", payInfo.getRoleName());
            jsonParams.put("server_id", payInfo.getServerId());
            jsonParams.put("server_name", payInfo.getServerName());
            jsonParams.put("notify_url", payInfo.getNotifyUrl());
            jsonParams.put("timestamp", payInfo.getTimestamp());
            jsonParams.put("user_id", payInfo.getUserId());
            jsonParams.put("uuid", payInfo.getUuid());
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("ct", "pay");
            requestParams.put("ac", "pay_page");
            requestParams.put("ts", timeStamp);
            // Only the encrypted JSON travels in p; ct, ac and ts stay readable beside it.
            requestParams.put("p", AesUtils.encrypt(jsonParams.toString(), aesKey));
            return requestParams;
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }
}
