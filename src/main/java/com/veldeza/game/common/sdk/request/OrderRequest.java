/*
 * Creates the parameters of a "pay"/"order" request. Server, role, amount, product, notify URL and
 * callback info come from a CommonPayInfoBean, the user id and uuid from setUserId and setUuid,
 * and the app's package and display name from the Context. All of this joins the inherited common
 * JSON, which is logged, encrypted into "p" and sent with "ct", "ac" and "ts".
 */
package com.veldeza.game.common.sdk.request;

import android.content.Context;

import cn.kkk.tools.AppUtils;
import cn.kkk.tools.LogUtils;
import cn.kkk.tools.encryption.AesUtils;

import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds the encrypted parameters of the "pay/order" request.
 */
public class OrderRequest extends BaseRequest {

    /**
     * Required: makeParams reads it without a null check.
     */
    private CommonPayInfoBean payInfo;

    private String userId;

    private String uuid;

    public void setPayInfo(CommonPayInfoBean payInfo) {
        this.payInfo = payInfo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    protected Map<String, String> makeParams(Context context) {
        Map<String, String> requestParams = null;
        try {
            JSONObject jsonParams = buildCommonParams(context);
            jsonParams.put("user_id", getUserId());
            jsonParams.put("uuid", getUuid());

            // If setPayInfo was never called, this call throws NullPointerException and the catch
            // below turns it into a null result, so no order map is built without pay info.
            jsonParams.put("server_id", payInfo.getServerID());
            jsonParams.put("server_name", payInfo.getServerName());
            jsonParams.put("role_id", payInfo.getRoleID());
            jsonParams.put("role_name", payInfo.getRoleName());
            jsonParams.put("amount", payInfo.getAmount());
            jsonParams.put("amount_type", payInfo.getAmountType());
            jsonParams.put("cp_product_id", payInfo.getCpProductID());
            jsonParams.put("product_name", payInfo.getProductName());
            jsonParams.put("product_desc", payInfo.getProductDesc());
            jsonParams.put("notify_url", payInfo.getNotifyUrl());
            jsonParams.put("callback_info", payInfo.getCallbackInfo());
            // The package and app name come from the running app through AppUtils, not from the
            // bean.
            jsonParams.put("app_package", AppUtils.getPackageName(context));
            jsonParams.put("app_name", AppUtils.getAppName(context));

            String rawParams = jsonParams.toString();
            LogUtils.d("请求参数:" + rawParams);
            requestParams = new HashMap<>();
            requestParams.put("ct", "pay");
            requestParams.put("ac", "order");
            requestParams.put("ts", timeStamp);
            requestParams.put("p", AesUtils.encrypt(rawParams, aesKey));
        } catch (Exception e) {
            LogUtils.e(e);
            requestParams = null;
        }
        return requestParams;
    }

}
