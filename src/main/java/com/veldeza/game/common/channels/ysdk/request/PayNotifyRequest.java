/*
 * Builds the encrypted parameter map for a payment-notify call. makeParams starts from the common
 * fields that BaseRequest's buildCommonParams supplies. It adds the order fields from the
 * CommonPayValidateBean, the channel login fields from LoginInfo and the actual amount. It then
 * AES-encrypts the whole JSON into the single parameter p. setValidateBean and setLoginInfo must
 * both be called before makeParams, because both objects are read without null checks.
 */
package com.veldeza.game.common.channels.ysdk.request;

import android.content.Context;

import cn.kkk.tools.LogUtils;
import cn.kkk.tools.encryption.AesUtils;

import com.veldeza.game.common.channels.ysdk.entity.LoginInfo;
import com.veldeza.game.common.sdk.entity.CommonPayValidateBean;
import com.veldeza.game.common.sdk.request.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：腾讯推送订单支付校验请求
 */
public class PayNotifyRequest extends BaseRequest {
    private CommonPayValidateBean validateBean;
    private LoginInfo loginInfo;
    /**
     * Sent as actual_amount alongside the bean's own amount; it stays 0 if setActualAmount is
     * never called.
     */
    private int actualAmount;

    public void setValidateBean(CommonPayValidateBean validateBean) {
        this.validateBean = validateBean;
    }

    public void setActualAmount(int actualAmount) {
        this.actualAmount = actualAmount;
    }


    @Override
    protected Map<String, String> makeParams(Context context) {
        // Any failure is logged and turns into a null return instead of a thrown exception. This
        // covers a NullPointerException from an unset bean or login info, and any JSON or
        // encryption error.
        try {
            JSONObject json = buildCommonParams(context);

            json.put("user_id", validateBean.getChannelUserId());
            json.put("uuid", validateBean.getCommonUserId());
            json.put("server_id", validateBean.getServerId());
            json.put("server_name", validateBean.getServerName());
            json.put("role_id", validateBean.getRoleId());
            json.put("role_name", validateBean.getRoleName());
            json.put("amount", validateBean.getAmount());
            json.put("amount_type", validateBean.getAmountType());
            json.put("order_id", validateBean.getOrderId());
            json.put("sdk_order_id", validateBean.getSdkOrderId());
            json.put("cp_product_id", validateBean.getCpProductId());
            json.put("notify_url", validateBean.getNotifyUrl());
            json.put("callback_info", validateBean.getCallbackInfo());

            json.put("openid", loginInfo.getOpenId());
            json.put("openkey", loginInfo.getOpenKey());
            json.put("appid", loginInfo.getAppId());
            json.put("pf", loginInfo.getPf());
            json.put("pfkey", loginInfo.getPfKey());
            json.put("zoneid", loginInfo.getZoneId());
            json.put("login_type", loginInfo.getLoginType());

            json.put("actual_amount", actualAmount);

            // This unredacted string is the one that gets encrypted; the copy parsed from it below
            // exists only for logging.
            String paramsJson = json.toString();

            // 日志中不输出登录凭证
            JSONObject logJson = new JSONObject(paramsJson);
            logJson.remove("openkey");
            logJson.remove("pfkey");
            LogUtils.d("请求参数:" + logJson);

            Map<String, String> params = new HashMap<String, String>();
            // Only four plain parameters go out: the fixed ct and ac values, the inherited
            // timeStamp, and p, which is the whole payload encrypted with the inherited aesKey.
            params.put("ct", "pay");
            params.put("ac", "qq_notify");
            params.put("ts", timeStamp);
            params.put("p", AesUtils.encrypt(paramsJson, aesKey));
            return params;
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

}
