/*
 * Replacement for the KKK tools library (no registry serves it): the answer to an OkHttpUtil request.
 */
package cn.kkk.tools.okhttp;

import okhttp3.Request;

public abstract class ResultCallback {
    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(String response);
}
