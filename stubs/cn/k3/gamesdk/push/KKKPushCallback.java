/*
 * Stand-in for the KKK push SDK (a push server that commands devices is not rebuilt here):
 * the answer to a tag bind or unbind.
 */
package cn.k3.gamesdk.push;

public interface KKKPushCallback {
    void finish(boolean isSuccess, String msg);
}
