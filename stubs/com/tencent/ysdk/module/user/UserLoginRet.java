/*
 * Stand-in for YSDK (Tencent sign-in, billing, anti-addiction and share services, not rebuilt
 * here): a login result.
 */
package com.tencent.ysdk.module.user;

import java.util.ArrayList;
import java.util.List;

public class UserLoginRet {

    /** 0 for a usable login. */
    public int ret = 1;
    public int flag = 1;
    public String msg = "";
    public int platform;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    /** The access token first, then the pay token. */
    public List<String> token = new ArrayList<>();

    public String getAccessToken() {
        return token.isEmpty() ? "" : token.get(0);
    }

    public String getPayToken() {
        return token.size() < 2 ? "" : token.get(1);
    }

    public void copyFrom(UserLoginRet other) {
        ret = other.ret;
        flag = other.flag;
        msg = other.msg;
        platform = other.platform;
        open_id = other.open_id;
        pf = other.pf;
        pf_key = other.pf_key;
        token = new ArrayList<>(other.token);
    }

    @Override
    public String toString() {
        return "UserLoginRet{ret=" + ret + ", flag=" + flag + ", platform=" + platform + ", open_id=" + open_id
                + ", pf=" + pf + ", msg=" + msg + "}";
    }
}
