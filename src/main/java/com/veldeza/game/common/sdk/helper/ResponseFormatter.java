package com.veldeza.game.common.sdk.helper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Indents JSON text for the log; other text is returned as it is.
 */
public class ResponseFormatter {

    public static String format(String json) {
        try {
            String text = json.trim();
            if (text.startsWith("{")) {
                return new JSONObject(text).toString(2);
            }
            if (text.startsWith("[")) {
                return new JSONArray(text).toString(2);
            }
        } catch (JSONException ignored) {
            // not JSON after all
        }
        return json;
    }
}
