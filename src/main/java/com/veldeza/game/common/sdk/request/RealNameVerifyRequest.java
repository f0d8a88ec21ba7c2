/*
 * Sends a channel's real-name result as "user"/"channel_real_name". The user id from setUserId
 * and the uuid from setUuid always go into the common JSON, while age,
 * ID card, real name and type are added only when they hold set values. The result is encrypted
 * into "p" with the inherited key, beside "ct", "ac" and "ts"; failures return null.
 */
package com.veldeza.game.common.sdk.request;

import android.content.Context;
import android.text.TextUtils;

import cn.kkk.tools.LogUtils;
import cn.kkk.tools.encryption.AesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds the encrypted parameters of the "user/channel_real_name" request.
 */
public class RealNameVerifyRequest extends BaseRequest {

    private String idCard; // 身份证号码

    private String realName; // 真实姓名

    /**
     * -1 marks an unset age; makeParams sends age only when it is 0 or more.
     */
    private int age = -1;

    /**
     * -1 marks an unset type; unlike age, a type of 0 is also withheld.
     */
    private int type = -1;

    public void setAge(int age) {
        this.age = age;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserId() {
        return userId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getRealName() {
        return realName;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the age, or -1 when setAge was never called.
     */
    public int getAge() {
        return age;
    }

    private String userId;

    private String uuid;

    @Override
    protected Map<String, String> makeParams(Context context) {
        Map<String, String> requestParams = null;
        try {
            JSONObject jsonParams = buildCommonParams(context);
            jsonParams.put("user_id", getUserId());
            jsonParams.put("uuid", getUuid());
            // Optional fields are only sent when set
            if (getAge() >= 0) {
                jsonParams.put("age", getAge());
            }
            if (!TextUtils.isEmpty(getIdCard())) {
                jsonParams.put("id_card", getIdCard());
            }
            if (!TextUtils.isEmpty(getRealName())) {
                jsonParams.put("real_name", getRealName());
            }
            // The threshold here is above 0, not 0 or more as for age: setType(0) omits "type",
            // whereas setAge(0) sends "age":0.
            if (getType() > 0) {
                jsonParams.put("type", getType());
            }

            String rawParams = jsonParams.toString();
            LogUtils.d("请求参数:" + rawParams);
            requestParams = new HashMap<>();
            requestParams.put("ct", "user");
            requestParams.put("ac", "channel_real_name");
            requestParams.put("ts", timeStamp);
            requestParams.put("p", AesUtils.encrypt(rawParams, aesKey));
        } catch (Exception e) {
            LogUtils.e(e);
            requestParams = null;
        }
        return requestParams;
    }

}
