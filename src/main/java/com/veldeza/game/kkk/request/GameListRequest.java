/*
 * Builds the encrypted parameters for one page of the game-list request. The page number is added
 * to BaseRequest's common JSON parameters. The whole JSON is then AES-encrypted with aesKey into
 * "p" and sent beside the plain ct, ac and ts fields. page stays 0 unless setPage runs before
 * makeParams.
 */
package com.veldeza.game.kkk.request;

import android.content.Context;

import cn.kkk.tools.LogUtils;
import cn.kkk.tools.encryption.AesUtils;

import com.veldeza.game.common.sdk.request.BaseRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One page of the more-games list: {"page","totalPage","list":[...]}.
 */
public class GameListRequest extends BaseRequest {

    private int page;

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    protected Map<String, String> makeParams(Context context) {
        try {
            JSONObject jsonParams = buildCommonParams(context);
            jsonParams.put("page", page);
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("ct", "game");
            requestParams.put("ac", "list");
            requestParams.put("ts", timeStamp);
            requestParams.put("p", AesUtils.encrypt(jsonParams.toString(), aesKey));
            return requestParams;
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }
}
