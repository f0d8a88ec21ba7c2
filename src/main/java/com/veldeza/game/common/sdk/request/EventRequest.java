package com.veldeza.game.common.sdk.request;

import android.content.Context;

import cn.kkk.tools.LogUtils;
import cn.kkk.tools.encryption.AesUtils;

import com.veldeza.game.common.sdk.entity.CommonRoleBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds encrypted parameters that report a named event with optional role data and a list of
 * extra strings. makeParams adds the ids, the role fields, the event name and the extras to the
 * common JSON, AES-encrypts it into p, and sets ct to event and ts to timeStamp. Unlike the other
 * requests, it sets no ac. Any exception is logged and the method returns null.
 */
public class EventRequest extends BaseRequest {

    private String uuid;
    private String userId;
    private String event;
    /**
     * Optional. Each element becomes a numbered ext key in the payload.
     */
    private String[] extras;

    private CommonRoleBean role;

    public void setRole(CommonRoleBean role) {
        this.role = role;
    }

    public String getUserId() {
        return userId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getEvent() {
        return event;
    }

    public String[] getExtras() {
        return extras;
    }

    @Override
    protected Map<String, String> makeParams(Context context) {
        Map<String, String> params;
        try{
            JSONObject json = buildCommonParams(context);

            json.put("user_id", getUserId());
            json.put("uuid", getUuid());
            // This request sends more role data than the others: role_level and balance join the
            // server and role keys, and all six are skipped when no role was set.
            if (role != null) {
                json.put("server_id", role.getServerId());
                json.put("server_name", role.getServerName());
                json.put("role_id", role.getRoleId());
                json.put("role_name", role.getRoleName());
                json.put("role_level", role.getRoleLevel());
                json.put("balance", role.getBalance());
            }

            json.put("event", getEvent());
            // 附加参数依次以ext1、ext2...上报
            if (getExtras() != null && getExtras().length > 0) {
                for (int i = 0; i < getExtras().length; i++) {
                    // Numbering starts at 1, so extras {"a","b"} become ext1="a" and ext2="b".
                    // Index i maps to key ext(i+1).
                    json.put("ext" + (i + 1), getExtras()[i]);
                }
            }

            String data = json.toString();
            LogUtils.d("请求参数:" + data);
            params = new HashMap<>();
            params.put("ct", "event");
            // No ac is added, so ct with value event alone identifies this call.
            params.put("ts", timeStamp);
            params.put("p",  AesUtils.encrypt(data, aesKey));
        }catch (Exception e){
            LogUtils.e(e);
            params = null;
        }
        return params;
    }

    /**
     * The array is kept as given and read at build time, so later changes to its elements show up
     * in the payload.
     */
    public void setExtras(String[] extras) {
        this.extras = extras;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
