/*
 * Stand-in for the KKK push SDK (a push server that commands devices is not rebuilt here):
 * the callback that receives this install's device id.
 */
package cn.k3.gamesdk.push;

public interface KKKRegisterCallback {
    void onReceiveDeviceId(String deviceId);
}
