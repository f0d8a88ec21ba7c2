/*
 * Builds encrypted parameters for a secret_notify call that carries an order id and a secret code
 * with the user's two ids. makeParams adds them to the common JSON from buildCommonParams,
 * AES-encrypts that with aesKey into p, and sets ct to secret, ac to secret_notify and ts to
 * timeStamp. There is no role or scene. Any exception is logged and null is returned.
 */
package com.veldeza.game.common.sdk.request;

import android.content.Context;

import cn.kkk.tools.LogUtils;
import cn.kkk.tools.encryption.AesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SecretNotifyRequest extends BaseRequest {

    private String uuid;
    private String userId;
    private String orderId;
    private String secretCode;

    /**
     * Returns userId, which setUserId sets, and makeParams sends it as user_id.
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Returns uuid, which setUuid sets, and makeParams sends it as uuid.
     */
    public String getUuid() {
        return uuid;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSecretCode() {
        return secretCode;
    }

    @Override
    protected Map<String, String> makeParams(Context context) {
        Map<String, String> params;
        try{
            JSONObject json = buildCommonParams(context);

            json.put("user_id", getUserId());
            json.put("uuid", getUuid());
            // Unset strings are null here, and org.json's put drops a key with a null value, so an
            // unset order id or code is absent rather than null.
            json.put("order_id", getOrderId());
            json.put("secret_code", getSecretCode());

            String data = json.toString();
            LogUtils.d("请求参数:" + data);
            params = new HashMap<>();
            params.put("ct", "secret");
            params.put("ac",  "secret_notify");
            params.put("ts", timeStamp);
            params.put("p",  AesUtils.encrypt(data, aesKey));
        }catch (Exception e){
            LogUtils.e(e);
            // Returning null is the only failure signal. The exception itself is only logged.
            params = null;
        }
        return params;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSecretCode(String secretCode) {
        this.secretCode = secretCode;
    }
}
