/*
 * Builds the "pay"/"pay_check" parameter map entirely from one CommonPayValidateBean, which
 * supplies the user ids, server and role, amount, both order ids, product id, notify URL and
 * callback info. It keeps no separate user id or uuid fields. setValidateBean must be called
 * before makeParams.
 */
package com.veldeza.game.common.sdk.request;

import android.content.Context;

import cn.kkk.tools.LogUtils;
import cn.kkk.tools.encryption.AesUtils;

import com.veldeza.game.common.sdk.entity.CommonPayValidateBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds the encrypted parameters of the "pay/pay_check" request.
 */
public class PayCheckRequest extends BaseRequest {

    private CommonPayValidateBean validateBean;

    public void setValidateBean(CommonPayValidateBean validateBean) {
        this.validateBean = validateBean;
    }

    @Override
    protected Map<String, String> makeParams(Context context) {
        Map<String, String> requestParams = null;
        try {
            JSONObject jsonParams = buildCommonParams(context);
            // The bean's channel user id is sent as "user_id" and its common user id as "uuid".
            jsonParams.put("user_id", validateBean.getChannelUserId());
            jsonParams.put("uuid", validateBean.getCommonUserId());
            jsonParams.put("server_id", validateBean.getServerId());
            jsonParams.put("server_name", validateBean.getServerName());
            jsonParams.put("role_id", validateBean.getRoleId());
            jsonParams.put("role_name", validateBean.getRoleName());
            jsonParams.put("amount", validateBean.getAmount());
            jsonParams.put("amount_type", validateBean.getAmountType());
            // Both the game's order id and the SDK's order id are sent, under "order_id" and
            // "sdk_order_id".
            jsonParams.put("order_id", validateBean.getOrderId());
            jsonParams.put("sdk_order_id", validateBean.getSdkOrderId());
            jsonParams.put("cp_product_id", validateBean.getCpProductId());
            jsonParams.put("notify_url", validateBean.getNotifyUrl());
            jsonParams.put("callback_info", validateBean.getCallbackInfo());

            String rawParams = jsonParams.toString();
            LogUtils.d("请求参数:" + rawParams);
            requestParams = new HashMap<>();
            requestParams.put("ct", "pay");
            requestParams.put("ac", "pay_check");
            requestParams.put("ts", timeStamp);
            requestParams.put("p", AesUtils.encrypt(rawParams, aesKey));
        } catch (Exception e) {
            // A missing validate bean surfaces here as a NullPointerException from the first
            // getter, and the method returns null.
            LogUtils.e(e);
            requestParams = null;
        }
        return requestParams;
    }
}
