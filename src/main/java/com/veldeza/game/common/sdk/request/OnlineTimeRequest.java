/*
 * Reports a player's online time. The user id from setUserId, the uuid from setUuid and the
 * integer from setOnlineTime are added to the common JSON, which is encrypted into "p" of the
 * "user"/"online_time_summit" map. An exception during building returns null.
 */
package com.veldeza.game.common.sdk.request;

import android.content.Context;

import cn.kkk.tools.LogUtils;
import cn.kkk.tools.encryption.AesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds the encrypted parameters of the "user/online_time_summit" request.
 */
public class OnlineTimeRequest extends BaseRequest {

    /**
     * Defaults to 0 when setOnlineTime is never called, and 0 is then sent as "online_time"; no
     * unit or range check is applied.
     */
    private int onlineTime; // 玩家在线时长

    public void setOnlineTime(int onlineTime) {
        this.onlineTime = onlineTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUuid() {
        return uuid;
    }

    public int getOnlineTime() {
        return onlineTime;
    }

    private String userId;
    private String uuid;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    protected Map<String, String> makeParams(Context context) {
        Map<String, String> requestParams = null;
        try {
            JSONObject jsonParams = buildCommonParams(context);
            jsonParams.put("user_id", getUserId());
            jsonParams.put("uuid", getUuid());
            // The int is stored as a JSON number rather than a string, e.g. 120 serializes as
            // "online_time":120.
            jsonParams.put("online_time", getOnlineTime());

            String rawParams = jsonParams.toString();
            LogUtils.d("请求参数:" + rawParams);
            requestParams = new HashMap<>();
            requestParams.put("ct", "user");
            requestParams.put("ac", "online_time_summit");
            requestParams.put("ts", timeStamp);
            requestParams.put("p", AesUtils.encrypt(rawParams, aesKey));
        } catch (Exception e) {
            LogUtils.e(e);
            requestParams = null;
        }
        return requestParams;
    }

}
