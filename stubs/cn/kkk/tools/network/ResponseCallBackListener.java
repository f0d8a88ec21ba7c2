/*
 * Replacement for the KKK tools library (no registry serves it): the answer to an HTTP request.
 */
package cn.kkk.tools.network;

public interface ResponseCallBackListener {
    void onFinish(String response);

    void onError(Exception e);
}
