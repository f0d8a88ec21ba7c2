/*
 * Sends one GET call whose parameters carry an AES-encrypted JSON payload, and reports the outcome
 * through a RequestCallback. A subclass's makeParams first calls buildCommonParams, which renews
 * timeStamp and aesKey and gathers identifiers (config file first, manifest meta-data as fallback)
 * plus device details. The subclass then adds its own fields, encrypts the JSON with aesKey and
 * returns query parameters. request or requestEncrypted joins these onto a host chosen by
 * CONSOLE_GAME_HOST_MODE, sends the call and sets success from the reply's code. requestEncrypted
 * also decrypts the reply's data.d with a key derived from the server's ts.
 */
package com.veldeza.game.common.sdk.request;

import android.content.Context;
import android.text.TextUtils;

import cn.kkk.tools.AppUtils;
import cn.kkk.tools.LogUtils;
import cn.kkk.tools.SPUtils;
import cn.kkk.tools.device.DeviceInfoUtils;
import cn.kkk.tools.encryption.AesUtils;
import cn.kkk.tools.encryption.Md5Utils;
import cn.kkk.tools.network.HttpUtils;
import cn.kkk.tools.network.ResponseCallBackListener;

import com.veldeza.game.common.sdk.callback.RequestCallback;
import com.veldeza.game.common.sdk.helper.DeviceUtils;
import com.veldeza.game.common.sdk.helper.ManifestUtils;
import com.veldeza.game.common.sdk.helper.ResponseFormatter;
import com.veldeza.game.common.sdk.observer.CommonSubject;

import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求基类
 */
public abstract class BaseRequest {

    /**
     * Written only by the response callbacks: true after a reply whose code is "0", false after
     * network, parse or server errors; it keeps the default false until a callback runs.
     */
    public boolean success;
    /**
     * Sent as the "ts" query parameter; recomputed on every buildCommonParams call, so each
     * request carries a fresh value.
     */
    protected String timeStamp;// 时间戳加随机数的MD5值
    /**
     * Always equal to makeKey(timeStamp), because initSignature applies the same hash, double and
     * sample steps to timeStamp.
     */
    protected String aesKey;// 16位数AES密钥

    private String getChannelVersion(Context context, String key) {
        // Config JSON wins; meta-data is read only when the config value is empty, and a value
        // missing from both becomes "" so the field is never null.
        JSONObject jsonObject = DeviceUtils.loadConfigIni(context);
        String version = jsonObject.optString(key);
        if (TextUtils.isEmpty(version)) {
            // 配置中读不到,再去读取meta-data
            version = ManifestUtils.getMetaString(context, key);
        }
        if (TextUtils.isEmpty(version)) {
            version = "";
        }
        return version;
    }

    private int getGameId(Context context, String key) {
        JSONObject jsonObject = DeviceUtils.loadConfigIni(context);
        // optInt yields 0 for a missing or non-numeric key, so an explicit 0 in the config is
        // treated like an absent one and the meta-data integer is used instead.
        int gameId = jsonObject.optInt(key);
        if (gameId == 0) {
            // 优先从配置中获取,再从meta-data中获取
            gameId = ManifestUtils.getMetaInt(context, key);
        }
        return gameId;
    }

    private int getPackageId(Context context, String key) {
        JSONObject jsonObject = DeviceUtils.loadConfigIni(context);
        // Same config-then-meta-data order as getGameId; whatever meta-data returns is used when
        // the config holds 0 or nothing.
        int packageId = jsonObject.optInt(key);
        if (packageId == 0) {
            packageId = ManifestUtils.getMetaInt(context, key);
        }
        return packageId;
    }

    // 获取要请求的服务器地址
    private String getHostUrl(Context context, String key) {
        String CONSOLE_GAME_TEST_HOST = "https://api-test.example/";
        String CONSOLE_GAME_RELEASE_HOST = "https://api.example/";
        String CONSOLE_HOST = "http://api-demo.example:82/";// 上架端
        // tag:1,测试服,3,上架端,其他为正式服
        JSONObject jsonObject = DeviceUtils.loadConfigIni(context);
        // A missing mode in the config reads as 0 and triggers the meta-data lookup below.
        int tag = jsonObject.optInt(key);
        if (tag == 0) {
            tag = ManifestUtils.getMetaInt(context, key);
        }
        String host;
        // Example: mode 1 selects the test host and 3 the CONSOLE_HOST endpoint; 0, 2 or any other
        // value falls to the release host, so an unset mode goes to release.
        switch (tag) {
            case 1:
                host = CONSOLE_GAME_TEST_HOST;
                break;
            case 3:
                host = CONSOLE_HOST;
                break;
            default:
                host = CONSOLE_GAME_RELEASE_HOST;
                break;
        }
        return host;
    }

    /**
     * 产生AES密钥
     */
    private void initSignature() {
        String ts = System.currentTimeMillis() + "";
        // Ten random digits are appended to the millisecond clock before hashing, so requests
        // built in the same millisecond still get different timeStamp values unless the digits
        // repeat.
        this.timeStamp = Md5Utils.encodeByMD5(ts + randomDigits());
        // The key comes from a second hash of timeStamp, the same derivation makeKey uses on a ts
        // string.
        String key = Md5Utils.encodeByMD5(this.timeStamp);
        this.aesKey = sampleKey(key + key);
    }

    /**
     * 通过服务端返回的ts生成16位数AES密钥
     *
     * @param value 服务端返回的ts值
     * @return 返回yghnjumikolpwe2563之类的16位数字母组合AES密钥
     */
    private String makeKey(String value) {
        // Doubling the digest gives sampleKey enough characters: for a 32-character hex digest one
        // copy yields only 11 samples (indices 0 to 30), while two copies reach the 16-character
        // cap at index 45.
        String key = Md5Utils.encodeByMD5(value);
        return sampleKey(key + key);
    }

    /**
     * 组装通用的参数
     */
    public JSONObject buildCommonParams(Context context) throws JSONException {
        // Must run first: it renews timeStamp and aesKey, which the subclass reads after this
        // method returns to fill the ts and p parameters.
        initSignature();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("package_id",
                getPackageId(context, "CONSOLE_GAME_COMMON_PACKAGE_ID"));
        jsonObject.put("game_id",
                getGameId(context, "CONSOLE_GAME_COMMON_GAME_ID"));
        jsonObject.put("channel",
                getChannelId(context, "CONSOLE_GAME_CHANNEL_ID"));
        jsonObject.put("channel_name",
                getChannelName(context, "CONSOLE_GAME_CHANNEL_NAME"));// 渠道名称
        jsonObject.put("channel_sdk_version",
                getChannelVersion(context, "CONSOLE_GAME_CHANNEL_VERSION"));

        jsonObject.put("imei", DeviceUtils.getImeiOrOaid(context));
        // idfa, advertising_id, area and prison_break are sent with fixed empty or "0" values, so
        // the payload has the same keys on every device.
        jsonObject.put("idfa", "");
        jsonObject.put("device", DeviceUtils.getDeviceId(context));
        jsonObject.put("advertising_id", "");
        // 手机屏幕分辨率
        jsonObject.put("screen", DeviceInfoUtils.getDisplay(context));
        jsonObject.put("system", 2);
        jsonObject.put("system_version",
                DeviceInfoUtils.getDeviceSoftWareVersion(context));
        jsonObject.put("system_language",
                Locale.getDefault().getLanguage());
        jsonObject.put("model", DeviceInfoUtils.getModel());
        // root and simulator are sent as integers 1 or 0, while prison_break is the string "0".
        jsonObject.put("root", DeviceInfoUtils.isRooted() ? 1 : 0);
        jsonObject.put("prison_break", "0");
        jsonObject.put("simulator", DeviceInfoUtils.isEmulator(context) ? 1
                : 0);// 是否是模拟器
        jsonObject.put("mac", DeviceInfoUtils.getMac(context));// mac地址
        jsonObject.put("net", DeviceInfoUtils.getNetworkType(context));// 网络类型
        jsonObject.put("operator",
                DeviceInfoUtils.getSimOperator(context));// 运营商
        jsonObject.put("location",
                SPUtils.get(context, "location_key", "0,0"));// 经纬度
        jsonObject.put("area", "");
        jsonObject.put("sdk_version", "2.28.01");// SDK版本号
        jsonObject.put("game_version", AppUtils.getVersionName(context));// 游戏版本
        return jsonObject;
    }

    private int getChannelId(Context context, String key) {
        JSONObject jsonObject = DeviceUtils.loadConfigIni(context);
        int channelId = jsonObject.optInt(key);
        // Same rule as getGameId: a 0 from the config means the meta-data value is used.
        if (channelId == 0) {
            // 优先从配置中获取,再从meta-data中获取
            channelId = ManifestUtils.getMetaInt(context, key);
        }
        return channelId;
    }

    /**
     * 产生10位随机数字组合
     */
    private static String randomDigits() {
        // Each pass appends one digit 0 to 9, giving exactly 10 characters such as "0382719465";
        // leading zeros stay because digits are joined as text.
        SecureRandom random = new SecureRandom();
        String s = "";
        int len = 10;
        for (int i = 0; i < len; i++) {
            s += random.nextInt(10);
        }
        return s;
    }

    /**
     * 每隔3位取一个字符,得到最多16位的密钥
     */
    private String sampleKey(String key) {
        // Takes characters at indices 0, 3, 6 and so on until 16 are collected or the string ends,
        // so input shorter than 46 characters gives a shorter key; any exception, such as a null
        // key, returns null.
        String nkey = null;
        try {
            nkey = new String();
            for (int i = 0, len = key.length() - 1; i <= len
                    && nkey.length() < 16; i += 3) {
                char c = key.charAt(i);
                nkey += c;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            nkey = null;
        }
        return nkey;
    }

    /**
     * 子类实现构建自己请求参数的组装
     */
    protected abstract Map<String, String> makeParams(Context context);

    /**
     * 拼接访问地址
     */
    protected String buildUrl(Context context, Map<String, String> params) {
        // Each entry becomes key=value after "?" for the first pair and "&" for later ones, in the
        // map's iteration order and exactly as given; e.g. {ct=role, ac=login} gives
        // host?ct=role&ac=login, in any order for a HashMap.
        String url = getHostUrl(context, "CONSOLE_GAME_HOST_MODE");
        if (null != params) {
            StringBuffer sb = null;
            Iterator<String> iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = params.get(key);
                if (null == sb) {
                    sb = new StringBuffer();
                    sb.append("?");
                } else {
                    sb.append("&");
                }
                sb.append(key);
                sb.append("=");
                sb.append(value);
            }
            url += sb.toString();
        }
        return url;
    }

    /**
     * 响应数据未加密的请求
     */
    public void request(final Context context, final RequestCallback callback) {
        // Built once and captured by the callbacks so their log lines can show the ct and ac
        // values.
        final Map<String, String> params = makeParams(context);
        // A null map means makeParams caught an exception; that case fails with 405 and makes no
        // network call.
        if (null != params) {
            HttpUtils.doGetRequest(context, buildUrl(context, params),
                    new ResponseCallBackListener() {

                        @Override
                        public void onError(Exception e) {
                            LogUtils.e(e);
                            success = false;
                            // Every transport error is reported as 403, whatever its real cause.
                            callback.onFail("403", "网络异常，没有检测到网络");
                            CommonSubject.newInstance().showLog(params.get("ct")
                                    + "&" + params.get("ac")
                                    + "====> 网络异常，没有检测到网络");
                        }

                        @Override
                        public void onFinish(String jsonData) {
                            try {
                                JSONObject object = new JSONObject(jsonData);
                                // getString throws JSONException when code or msg is missing,
                                // which sends the reply to the 404 branch below.
                                String code = object.getString("code");
                                String msg = object.getString("msg");
                                // Only code "0" counts as success; the callback then receives the
                                // server's msg, not any data field.
                                if (null != code && code.equals("0")) {
                                    success = true;
                                    callback.onSuccess(code, msg);
                                    CommonSubject.newInstance().showLog(
                                            params.get("ct") + "&"
                                                    + params.get("ac") + "====>"
                                                    + msg);
                                } else {
                                    success = false;
                                    callback.onFail(code, msg);
                                    CommonSubject.newInstance().showLog(
                                            params.get("ct") + "&"
                                                    + params.get("ac") + "====>"
                                                    + msg);
                                }
                            } catch (JSONException e) {
                                LogUtils.e(e);
                                success = false;
                                // 404 here means the body was not JSON or lacked code or msg.
                                callback.onFail("404", "解析数据异常");
                                CommonSubject.newInstance().showLog(
                                        params.get("ct") + "&"
                                                + params.get("ac")
                                                + "====> 解析数据异常");
                            }
                        }
                    });
        } else {
            // 405 covers the null params map returned when makeParams failed.
            callback.onFail("405", "组装请求参数异常");
            CommonSubject.newInstance().showLog("====> 组装请求参数异常");
        }
    }

    // 渠道名称
    private String getChannelName(Context context, String key) {
        // Unlike getChannelVersion, no "" default is applied, so the meta-data result is used as
        // returned.
        JSONObject jsonObject = DeviceUtils.loadConfigIni(context);
        String name = jsonObject.optString(key);
        if (TextUtils.isEmpty(name)) {
            name = ManifestUtils.getMetaString(context, key);
        }
        return name;
    }

    /**
     * 加密数据的请求
     */
    public void requestEncrypted(final Context context,
                                 final RequestCallback callback) {
        final Map<String, String> params = makeParams(context);
        if (null != params) {
            // Taken after the payload is built and encrypted, so the logged duration covers URL
            // building and the network round trip only.
            final long startTime = System.currentTimeMillis();
            HttpUtils.doGetRequest(context, buildUrl(context, params),
                    new ResponseCallBackListener() {

                        @Override
                        public void onFinish(String jsonData) {
                            // Holds elapsed milliseconds, not a clock value.
                            long endTime = System.currentTimeMillis()
                                    - startTime;
                            // Logs the raw reply, still encrypted, before parsing.
                            LogUtils.d("请求结果：" + jsonData);
                            try {
                                JSONObject object = new JSONObject(jsonData);
                                String code = object.getString("code");
                                String msg = object.getString("msg");
                                if (null != code && code.equals("0")) {
                                    // A success reply must carry data.d, the ciphertext, and
                                    // data.ts; missing either throws JSONException and is reported
                                    // as 404.
                                    JSONObject data = object
                                            .getJSONObject("data");
                                    String d = data.getString("d");
                                    String ts = data.getString("ts");
                                    // The key comes from the server's ts through makeKey, not from
                                    // this request's aesKey, so it depends only on what the reply
                                    // carries.
                                    String json = AesUtils.decrypt(d,
                                            makeKey(ts));
                                    success = true;
                                    // The callback receives the decrypted, trimmed JSON in the msg
                                    // position instead of the server's msg.
                                    callback.onSuccess(code, json.trim());
                                    String message = "耗时：" + endTime + "毫秒，ct="
                                            + params.get("ct") + "&ac="
                                            + params.get("ac") + "====>："
                                            + ResponseFormatter.format(json.trim());
                                    CommonSubject.newInstance().showLog(message);
                                } else {
                                    success = false;
                                    callback.onFail(code, msg);
                                    CommonSubject.newInstance().showLog(
                                            params.get("ct") + "&"
                                                    + params.get("ac") + "====>"
                                                    + msg);
                                }
                            } catch (JSONException e) {
                                LogUtils.e(e);
                                success = false;
                                callback.onFail("404", "解析数据异常");
                                CommonSubject.newInstance().showLog(
                                        params.get("ct") + "&"
                                                + params.get("ac")
                                                + "====> 解析数据异常");
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            e.printStackTrace();
                            // Only the exception message goes to LogUtils; the stack trace is
                            // printed separately above.
                            LogUtils.e(e.getMessage());
                            success = false;
                            callback.onFail("403", "网络异常，没有检测到网络");
                            CommonSubject.newInstance().showLog(params.get("ct")
                                    + "&" + params.get("ac")
                                    + "====> 网络异常，没有检测到网络");
                        }
                    });
        } else {
            callback.onFail("405", "组装请求参数异常");
            CommonSubject.newInstance().showLog("====> 组装请求参数异常");
        }
    }

}
