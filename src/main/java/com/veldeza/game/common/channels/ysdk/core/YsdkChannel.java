/*
 * Connects the shared channel SDK interface to YSDK for login, payment, sharing, video ads and
 * anti-addiction. Startup runs in a fixed order. initSdk fetches server config, then waits for the
 * protocol to be accepted, then reads YSDK's login record and shows either the login-type chooser
 * or a cached-login dialog. handleLogin then registers the account with the server, stores its
 * ids, queries the game-currency balance and reports initFinish. Payment runs from pay to either
 * sendNotify or YSDKApi.recharge, then back through sendNotify. Fields such as loginInfo, payRet,
 * payBalance and payValidateBean are shared state that these steps fill in for later steps to
 * read.
 */
package com.veldeza.game.common.channels.ysdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.kkk.tools.LogUtils;
import cn.kkk.tools.SPUtils;

import com.veldeza.game.common.channels.ysdk.ad.YsdkVideoAd;
import com.veldeza.game.common.channels.ysdk.dialog.LoginDialog;
import com.veldeza.game.common.channels.ysdk.dialog.LoginTypeDialog;
import com.veldeza.game.common.channels.ysdk.entity.LoginInfo;
import com.veldeza.game.common.channels.ysdk.listener.YsdkListener;
import com.veldeza.game.common.channels.ysdk.request.BalanceQueryRequest;
import com.veldeza.game.common.channels.ysdk.request.PayNotifyRequest;
import com.veldeza.game.common.sdk.base.BaseChannelSdk;
import com.veldeza.game.common.sdk.base.ChannelSdkInterface;
import com.veldeza.game.common.sdk.callback.BaseInitCallback;
import com.veldeza.game.common.sdk.callback.LoginCheckCallback;
import com.veldeza.game.common.sdk.callback.PreLoginCallback;
import com.veldeza.game.common.sdk.callback.RequestCallback;
import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.entity.CommonNoticeBean;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonPayValidateBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.entity.CommonSceneBean;
import com.veldeza.game.common.sdk.entity.CommonShareInfoBean;
import com.veldeza.game.common.sdk.helper.BindStateChecker;
import com.veldeza.game.common.sdk.helper.DeviceUtils;
import com.veldeza.game.common.sdk.helper.PollingPayTask;
import com.veldeza.game.common.sdk.observer.CommonProtocolObserver;
import com.veldeza.game.common.sdk.observer.CommonSubject;
import com.veldeza.game.common.sdk.observer.CommonVideoAdObserver;
import com.veldeza.game.common.sdk.request.AdGetRequest;
import com.veldeza.game.common.sdk.request.InitRequest;
import com.veldeza.game.common.sdk.request.LoginRequest;
import com.veldeza.game.common.sdk.request.OrderRequest;
import com.veldeza.game.common.sdk.request.RoleLoginRequest;
import com.veldeza.game.common.sdk.ui.NoticeDialog;
import com.veldeza.game.common.sdk.ui.PayResultDialog;
import com.veldeza.game.common.sdk.ui.ProtocolDialog;
import com.veldeza.game.common.sdk.ui.RetryDialog;
import com.veldeza.game.common.sdk.ui.TipDialog;
import com.veldeza.game.common.sdk.widget.ToastHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Channel implementation that keeps login, order and ad state between lifecycle callbacks and the
 * public handlers handleLogin, handleAntiAddict, sendNotify and payFail. Several of those handlers
 * assume initSdk and a login have already run.
 */
public class YsdkChannel extends BaseChannelSdk implements ChannelSdkInterface {

    /**
     * <b>动态设置弹框宽高</b><br>
     *
     * @param dialogInterface 需要设置的 弹框
     */
    private void adjustDialogSize(Dialog dialogInterface) {
        // Sizes the dialog from the display's pixel size and the current orientation. In landscape
        // on a 2400x1080 display the dialog becomes 1440x972; in portrait on 1080x2400 it becomes
        // 972x1200. Call it after show(), as initSdk does, because the window attributes are
        // applied to an existing window.
        WindowManager windowManager = dialogInterface.getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay(); // 获取屏幕宽高
        WindowManager.LayoutParams lp = dialogInterface.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;

        if (appContext.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = (int) (display.getWidth() * 0.6); // dialog宽度
            lp.height = (int) (display.getHeight() * 0.9); // dialog高度
        } else {
            lp.width = (int) (display.getWidth() * 0.9); // dialog宽度
            lp.height = (int) (display.getHeight() * 0.5); // dialog高度
        }
        dialogInterface.getWindow().setAttributes(lp);
    }


    /**
     * 显示选择登录方式的弹出框
     */
    private void showLoginDialog() {
        // Replaces loginTypeDialog with a new chooser each time, so onDestroy only dismisses the
        // latest one. Each button starts a YSDK login on a different platform, and the result
        // arrives asynchronously rather than being returned here.
        loginTypeDialog = new LoginTypeDialog(hostActivity);
        loginTypeDialog.setListener(new LoginTypeDialog.LoginTypeListener() {
            @Override
            public void onVisitorLogin() {//游客登录
                YSDKApi.login(ePlatform.Guest);
            }

            @Override
            public void onQqLogin() {//QQ帐号登录
                LogUtils.d("qq登录");
                YSDKApi.login(ePlatform.QQ);
            }

            @Override
            public void onWechatLogin() {//WeChat帐号登录
                LogUtils.d("wechat登录");
                YSDKApi.login(ePlatform.WX);
            }
        });
        loginTypeDialog.show();
    }

    /**
     * 登出并显示登录弹出框
     */
    private void logoutThenLogin() {
        // Logs out of YSDK first so that the chooser's login starts without a cached session, and
        // clears loggedIn so that the next login goes through handleLogin again.
        YSDKApi.logout();
        loggedIn = false;
        showLoginDialog();
    }

    @Override
    public void onApplicationCreate(Application application) {
        super.onApplicationCreate(application);
    }

    @Override
    public void onCreate(Activity activity) {
        // Creates loginInfo only once per object, so a recreated activity keeps the open id, pf
        // and zone gathered earlier. The three YSDK listeners are registered as separate
        // YsdkListener instances, all bound to this channel.
        super.onCreate(activity);
        if (loginInfo == null) {
            loginInfo = new LoginInfo();
        }
        //bugly 回调
        YSDKApi.setBuglyListener(new YsdkListener(this));
        //登录及防沉迷回调
        YSDKApi.setUserListener(new YsdkListener(this));
        YSDKApi.setAntiAddictListener(new YsdkListener(this));
        YSDKApi.setAntiAddictLogEnable(false);
        // When the real-name registration window is closed, the YSDK session is dropped and a
        // retry dialog offers to run initSdk again.
        YSDKApi.setAntiRegisterWindowCloseListener(new AntiRegisterWindowCloseListener() {
            @Override
            public void onWindowClose() {
                //实名认证关闭
                logout();
                showAlert("提示", "请点击重试按钮重新登录游戏！");
            }
        });
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
    }


    /**
     * 存在可用的登录缓存时,显示使用缓存登录或重新选择登录方式的弹出框
     */
    private void showCachedLoginDialog(final UserLoginRet ret) {
        // The cached record in ret is held by the listener, so choosing direct login runs
        // handleLogin with that record without a new YSDK login. Switching account logs out first
        // so the chooser starts fresh.
        cacheLoginDialog = new LoginDialog(hostActivity);
        cacheLoginDialog.setListener(new LoginDialog.LoginDialogListener() {

            @Override
            public void onDirectLogin() {
                handleLogin(ret);
            }

            @Override
            public void onSwitchAccount() {
                YSDKApi.logout();
                showLoginDialog();
            }
        });
        cacheLoginDialog.show();
    }


    /**
     * Shows a short toast. DeviceUtils.emptyToDefault replaces an empty message before display.
     */
    public void showMessage(String message) {
        ToastHelper.makeText(appContext, DeviceUtils.emptyToDefault(message), Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a toast and also a retry dialog whose retry button re-runs initSdk. The dialog gets
     * the raw message, not the defaulted one.
     */
    public void showErrorMessage(String message) {
        ToastHelper.makeText(appContext, DeviceUtils.emptyToDefault(message), Toast.LENGTH_SHORT).show();
        showAlert("提示", message);
    }

    @Override
    public void initSdk(final Activity activity, CommonInitBean commonInitBean, final CommonSDKApiCallBack callBack) {
        super.initSdk(activity, commonInitBean, callBack, new BaseInitCallback() {
            @Override
            public void onInitDone() {
                //请求接口
                InitRequest channelInitRequest = new InitRequest();
                channelInitRequest.requestEncrypted(appContext, new RequestCallback() {
                    @Override
                    public void onFail(String code, String message) {
                        LogUtils.e("code = " + code + ",message = " + message);
                        ToastHelper.makeText(appContext, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String code, String message) {
                        LogUtils.d("code = " + code + ",message = " + message);
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            // The three shared parsers run first; any JSONException from them or
                            // from the required keys below skips everything after and shows the
                            // parse-error toast.
                            parseCommonConfig(jsonObject);
                            parseProtocolConfig(jsonObject);
                            parseExtendConfig(jsonObject);
                            /** 渠道包配置信息 */
                            JSONObject packageJson = jsonObject.getJSONObject("package_cfg");
                            /** 补单回调配置信息 */
                            JSONObject callbackJson = jsonObject.getJSONObject("pay_callback_rule");

                            // Each entry in times is a polling interval for later order checks.
                            // For example, [5,10,30] gives payCallbackCount 3 and payCallbackTimes
                            // [5,10,30], which sendNotify hands to PollingPayTask.
                            JSONArray callbackArray = callbackJson.getJSONArray("times");
                            payCallbackTimes = new ArrayList<>();
                            payCallbackCount = callbackArray.length();
                            for (int i = 0; i < callbackArray.length(); i++) {
                                int pollCallbackTime = callbackArray.getInt(i);
                                payCallbackTimes.add(pollCallbackTime);
                            }

                            // These keys are read with getInt and are therefore required.
                            // real_name_option uses optInt and falls back to 0 when absent.
                            isOnline = jsonObject.getInt("is_online");
                            gameType = isOnline;
                            isServer = jsonObject.getInt("is_server");
                            isRole = jsonObject.getInt("is_role");
                            adStatus = jsonObject.getInt("ad_status");
                            onlineTimeRule = jsonObject.getInt("online_time_rule");
                            realNameOption = jsonObject.optInt("real_name_option");

                            // Ad config is parsed only when ad_status is 1. Otherwise sceneMap
                            // stays null and showAd reports an init failure.
                            if (adStatus == 1) {
                                adExpand = jsonObject.getInt("expand");
                                JSONObject adCfg = jsonObject.optJSONObject("ad_cfg");
                                String adAppID = adCfg.optString("app_id");
                                JSONArray adSceneArray = jsonObject.optJSONArray("scene_cfg");
                                sceneMap = new HashMap<>();
                                List<String> rewardSceneList = new ArrayList<>();

                                // sceneMap is keyed by the untrimmed cp_scene_id while the bean
                                // stores trimmed ids. A repeated cp_scene_id replaces the earlier
                                // bean.
                                for (int i = 0; i < adSceneArray.length(); i++) {
                                    JSONObject adSceneJson = adSceneArray.getJSONObject(i);
                                    String cpSceneId = adSceneJson.getString("cp_scene_id");
                                    String channelSceneId = adSceneJson.getString("scene_id");
                                    String type = adSceneJson.getString("ad_type");
                                    int direction = adSceneJson.getInt("orientation");
                                    CommonSceneBean commonSceneBean = new CommonSceneBean();
                                    commonSceneBean.setSceneId(channelSceneId.trim());
                                    commonSceneBean.setType(type);
                                    commonSceneBean.setCpSceneId(cpSceneId.trim());
                                    commonSceneBean.setOrientation(direction);

                                    // Only reward-type scenes (ad_type "1") are passed to the ad
                                    // helper. A channel scene id listed twice is added only once.
                                    if (type.equals("1")
                                            && !rewardSceneList.contains(channelSceneId)) {
                                        rewardSceneList.add(channelSceneId);
                                    }
                                    sceneMap.put(cpSceneId, commonSceneBean);
                                }
                                // The ad helper is built with the app id from ad_cfg and the final
                                // list of reward scene ids.
                                adHelper = new YsdkVideoAd(hostActivity, adAppID);
                                adHelper.setSceneIds(rewardSceneList);
                            }

                            // Login is gated behind prepareLogin. The protocol observer is
                            // attached before either branch below can fire protocolGoLogin, so the
                            // event is never published with no listener.
                            prepareLogin(new PreLoginCallback() {
                                @Override
                                public void onReady() {
                                    //登录触发器，收到此消息时放开玩家登录
                                    CommonSubject.newInstance().attachProtocolObserver(new CommonProtocolObserver() {
                                        @Override
                                        public void protocolGoLogin(String content) {
                                            //协议确认完毕
                                            //此时开启YSDK登录流程
                                            // Acceptance is saved only when the protocol is shown,
                                            // so a protocol switched on later is still asked for.
                                            if (protocolSwitch == 1) {
                                                SPUtils.put(hostActivity, "common_protocol_key", true);
                                            }
                                            protocolAgreed = true;
                                            // getLoginRecord fills ret with YSDK's stored login
                                            // and returns its platform value.
                                            final UserLoginRet ret = new UserLoginRet();
                                            int platform = YSDKApi.getLoginRecord(ret);

                                            LogUtils.d("loginRet.flag = " + ret.flag);
                                            LogUtils.d("platform = " + platform);
                                            // With no stored platform, or a record marked as first
                                            // login or carrying a non-None ret value, the session
                                            // is cleared and the chooser is shown. Only a
                                            // complete, clean record offers the cached login.
                                            if (platform != ePlatform.None.val()) {
                                                LogUtils.d("登录缓存:" + ret.toString());
                                                boolean isFirstLogin = ret.platform == ePlatform.None.val();
                                                LogUtils.d("是否初次登录: " + isFirstLogin);
                                                if (isFirstLogin || ret.ret != ePlatform.None.val())
                                                    logoutThenLogin();
                                                else
                                                    showCachedLoginDialog(ret);
                                            } else
                                                logoutThenLogin();
                                        }
                                    });
                                    // The acceptance flag is read with a default of false, so a
                                    // fresh install shows the protocol when protocolSwitch is 1.
                                    boolean protocolConfirmed = (boolean) SPUtils.get(hostActivity, "common_protocol_key", false);
                                    //协议未确认过时，控制首次登录时弹出协议
                                    if (protocolSwitch == 1 && !protocolConfirmed) {
                                        //协议可见情况才会弹出协议
                                        ProtocolDialog protocolDialog = new ProtocolDialog(hostActivity, userProtocolName,
                                                userProtocolUrl, privacyProtocolName, privacyProtocolUrl);
                                        protocolDialog.show();
                                        // Resized after show() so the window exists when its
                                        // attributes are changed.
                                        adjustDialogSize(protocolDialog);
                                    } else {
                                        //协议不可见或已确认，直接开始登录
                                        CommonSubject.newInstance().protocolGoLogin(null);
                                    }
                                }
                            });

                        } catch (JSONException e) {
                            // This catch only covers JSON errors; other exceptions from the
                            // parsing above are not handled here.
                            LogUtils.e(e);
                            ToastHelper.makeText(activity, "数据解析异常，请联系技术人员!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void enterGame(final Activity activity, final CommonRoleBean commonRoleBean) {
        super.enterGame(activity, commonRoleBean);
        RoleLoginRequest roleLoginRequest = new RoleLoginRequest();
        roleLoginRequest.setRoleBean(roleBean);
        roleLoginRequest.setUserId(channelUserId);
        roleLoginRequest.setUuid(commonUserId);
        roleLoginRequest.requestEncrypted(activity, new RequestCallback() {
            @Override
            public void onFail(String code, String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                ToastHelper.makeText(appContext, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                LogUtils.d("角色登录打点成功");
                // The role time is sent in seconds, so a clock value of 1,500,000 ms is sent as
                // 1,500.
                long gameTick = System.currentTimeMillis() / 1000;
                // The role is reported to YSDK only after the server accepts it. The role level
                // must be a decimal integer string, because Long.parseLong throws otherwise and
                // this callback does not catch it.
                YSDKApi.reportGameRoleInfo(roleBean.getServerId(), roleBean.getServerName(),
                        roleBean.getRoleId(), roleBean.getRoleName(), gameTick, Long.parseLong(roleBean.getRoleLevel()), 0, null);
            }
        });
    }


    @Override
    public void pay(final Activity activity, CommonPayInfoBean commonPayInfoBean) {
        if (!BindStateChecker.isBlocked()) {
            if (orderHelper != null && orderHelper.isRunning()) {
                new TipDialog(activity, "提示", "系统检测到有订单未处理完成，需要重启游戏才能终止。").show();
            } else {
                OrderRequest channelPayRequest = new OrderRequest();
                channelPayRequest.setUserId(channelUserId);
                channelPayRequest.setUuid(commonUserId);
                channelPayRequest.setPayInfo(commonPayInfoBean);
                channelPayRequest.requestEncrypted(activity, new RequestCallback() {
                    @Override
                    public void onFail(String code, String message) {
                        LogUtils.e("code = " + code + ",message = " + message);
                        ToastHelper.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String code, String message) {
                        LogUtils.d("code = " + code + ",message = " + message);
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            // These ids shadow the fields of the same name, so they feed only the
                            // validation bean and leave the login ids unchanged.
                            String orderId = jsonObject.optString("order_id");
                            String channelUserId = jsonObject.optString("user_id");
                            String commonUserId = jsonObject.optString("uuid");
                            String cpProductId = jsonObject.optString("cp_product_id");
                            String productName = jsonObject.optString("product_name");
                            String productDesc = jsonObject.optString("product_desc");
                            String amount = jsonObject.optString("amount");
                            String amountType = jsonObject.optString("amount_type");
                            String callbackInfo = jsonObject.optString("callback_info");
                            String roleId = jsonObject.optString("role_id");
                            String roleName = jsonObject.optString("role_name");
                            String serverId = jsonObject.optString("server_id");
                            String serverName = jsonObject.optString("server_name");
                            String payNotifyUrl = jsonObject.optString("sdk_notify_url");
                            // Without ext, zone and balance stay empty and loginInfo keeps the
                            // zone of the previous order.
                            String balance = "";
                            String zoneId = "";
                            JSONObject extJson = jsonObject.optJSONObject("ext");
                            if (extJson != null) {
                                // zone_id and yxb come from the server's ext object. yxb is the
                                // amount used both for the balance check and for the recharge
                                // below.
                                zoneId = extJson.optString("zone_id");
                                balance = extJson.optString("yxb");
                                loginInfo.setZoneId(zoneId);
                            }


                            // A new validation bean replaces the previous order's, and sendNotify
                            // and the polling task read it from the field.
                            payValidateBean = new CommonPayValidateBean();
                            payValidateBean.setOrderId(orderId);
                            payValidateBean.setChannelUserId(channelUserId);
                            payValidateBean.setCommonUserId(commonUserId);
                            payValidateBean.setCpProductId(cpProductId);
                            payValidateBean.setAmount(amount);
                            payValidateBean.setAmountType(amountType);
                            payValidateBean.setCallbackInfo(callbackInfo);
                            payValidateBean.setRoleId(roleId);
                            payValidateBean.setRoleName(roleName);
                            payValidateBean.setServerId(serverId);
                            payValidateBean.setServerName(serverName);
                            payValidateBean.setNotifyUrl(payNotifyUrl);

                            // payRet and payBalance come from the last balance query. For example,
                            // with payRet 0 and payBalance 100, a yxb of "60" notifies at once
                            // with 60, while "150" opens the YSDK recharge for "150". When payRet
                            // is 0 and yxb is empty or not numeric, parseInt throws and the catch
                            // below shows the parse failure.
                            if (payRet == 0 && Integer.parseInt(balance) <= payBalance) {
                                //余额充足时直接发送支付通知
                                sendNotify(Integer.parseInt(balance));
                            } else {
                                // The recharge result is delivered to a new YsdkListener bound to
                                // this channel, not to this callback.
                                YSDKApi.recharge(
                                        zoneId,
                                        balance,
                                        false,
                                        null,
                                        orderId,
                                        new YsdkListener(YsdkChannel.this));
                            }
                        } catch (JSONException | NumberFormatException e) {
                            LogUtils.e("下单解析异常 " + e.getMessage());
                            ToastHelper.makeText(activity, "支付失败,数据解析异常！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }


    @Override
    public void onDestroy(Activity activity) {
        loggedIn = false;
        YSDKApi.setAntiAddictGameEnd();
        if (cacheLoginDialog != null) {
            cacheLoginDialog.dismiss();
            cacheLoginDialog = null;
        }
        if (loginTypeDialog != null) {
            loginTypeDialog.dismiss();
            loginTypeDialog = null;
        }
    }

    @Override
    public void share(final Activity activity, CommonShareInfoBean shareInfoBean) {
        if (shareInfoBean != null) {
            ShareApi.getInstance().regShareCallBack(new ShareCallBack() {
                @Override
                public void onCancel(ShareRet ret) {
                    ToastHelper.makeText(activity, "取消分享", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(ShareRet ret) {
                    ToastHelper.makeText(activity, "分享失败 错误码:" + ret.retCode, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(ShareRet ret) {
                    // onSuccess shows the success toast only when retCode is 0.
                    if (ret.retCode == 0) {
                        ToastHelper.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            int shareChannel = shareInfoBean.getShareChannel();
            Bitmap bitmap = shareInfoBean.getBitmap();
            if (bitmap == null) {
                throw new IllegalArgumentException("bitmap can not be null");
            }
            // Channels 1 and 2 share to a WeChat friend or the WeChat timeline and require WeChat
            // to be installed. Channel 3 shares to a QQ friend. Channel 4 only shows an
            // unsupported toast, and any other value does nothing.
            switch (shareChannel) {
                case 1:
                    //微信好友
                    if (isWeChatInstalled(activity)) {
                        ShareApi.getInstance().shareToWXFriend(bitmap, DeviceUtils.emptyToDefault(shareInfoBean.getTitle()),
                                DeviceUtils.emptyToDefault(shareInfoBean.getContent()), null);
                        break;
                    }
                    ToastHelper.makeText(activity, "未安装微信客户端", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    //微信朋友圈
                    if (isWeChatInstalled(activity)) {
                        ShareApi.getInstance().shareToWXTimeline(bitmap, DeviceUtils.emptyToDefault(shareInfoBean.getTitle()),
                                DeviceUtils.emptyToDefault(shareInfoBean.getContent()), null);
                        break;
                    }
                    ToastHelper.makeText(activity, "未安装微信客户端", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    //QQ好友
                    ShareApi.getInstance().shareToQQFriend(bitmap, DeviceUtils.emptyToDefault(shareInfoBean.getTitle()),
                            DeviceUtils.emptyToDefault(shareInfoBean.getContent()), null);
                    break;
                case 4:
                    ToastHelper.makeText(activity, "暂不支持该分享方式", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void showAd(Activity activity, String cpSceneId, int x, int y, int width, int height) {
        if (!BindStateChecker.isBlocked()) {
            if (sceneMap != null && sceneMap.size() > 0) {
                CommonSceneBean sceneBean = sceneMap.get(cpSceneId);
                if (sceneBean != null) {
                    // The helper gets the current user, role, expand value and callback on every
                    // call, so values set since the last ad are picked up.
                    if (adHelper != null) {
                        adHelper.setSceneBean(sceneBean);
                        adHelper.setUserId(channelUserId);
                        adHelper.setUuid(commonUserId);
                        adHelper.setExpand(adExpand);
                        adHelper.setRoleBean(roleBean);
                        adHelper.setCallback(apiCallBack);
                    }
                    //广告播放前打点
                    AdGetRequest adReportRequest = new AdGetRequest();
                    adReportRequest.setUserId(channelUserId);
                    adReportRequest.setUuid(commonUserId);
                    adReportRequest.setRole(roleBean);
                    adReportRequest.setExpand(adExpand);
                    adReportRequest.setScene(sceneBean);
                    adReportRequest.request(activity, new RequestCallback() {
                        @Override
                        public void onFail(String code, String message) {
                            LogUtils.e("广告播放前打点失败：code = " + code + ", message = " + message);
                        }

                        @Override
                        public void onSuccess(String code, String message) {
                            LogUtils.d("广告播放前打点成功");
                        }
                    });
                    // Only reward-type scenes are played; other types are reported above and then
                    // do nothing. A new video observer is attached on each play.
                    if (sceneBean.getType().equals("1")) {
                        CommonSubject.newInstance().attachVideoAdObserver(new CommonVideoAdObserver() {
                            @Override
                            public void playFail(String message) {
                                LogUtils.e(message);
                                ToastHelper.makeText(hostActivity, message, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void playSuccess(String message) {
                                LogUtils.d(message);
                            }
                        });
                        adHelper.playFullScreenAd(sceneBean.getSceneId());
                    }
                } else {
                    ToastHelper.makeText(activity, "播放失败，" + cpSceneId + "对应的广告不存在，请联系Acme技术人员!",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                ToastHelper.makeText(activity, "初始化失败，无法播放广告，请联系技术人员!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Ends the YSDK session only; loggedIn and the stored ids are left as they are.
     */
    public void logout() {
        YSDKApi.logout();
    }


    @Override
    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onStart(Activity activity) {

    }


    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }


    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }


    @Override
    public void onRestart(Activity activity) {

    }


    @Override
    public void onPause(Activity activity) {

    }


    @Override
    public void onStop(Activity activity) {

    }


    @Override
    public boolean onBackPressed(Activity activity) {
        return false;
    }


    /**
     * 登录逻辑操作
     */
    public void handleLogin(UserLoginRet ret) {
        // handleLogin does nothing until the protocol step has run, and after that it does nothing
        // once loggedIn is set. A login event arriving before acceptance or after a completed
        // login is therefore dropped.
        if (!protocolAgreed) {
            LogUtils.d("initSdk接口未被调用，不执行letUserLogin方法登录");
            return;
        }

        LogUtils.d("登录成功-> " + ret.toString());
        LogUtils.d("SDK版本-> " + YSDKApi.getVersion());
        if (loggedIn) return;

        channelUserId = ret.open_id;
        // The common user id saved by a previous login is sent, or "0" when none is stored.
        commonUserId = (String) SPUtils.get(appContext, "common_user_id_key", "0");
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setUserId(channelUserId);
        loginRequest.setUuid(commonUserId);
        loginRequest.setToken(ret.token.toString());


        // Config.init() must run before readConfig, which reads the QQ and WeChat app ids and
        // falls back to an empty string.
        Config.init();
        String qqAppId = Config.readConfig("QQ_APP_ID", "");
        String wxAppId = Config.readConfig("WX_APP_ID", "");

        loginRequest.setOpenId(ret.open_id);
        loginRequest.setOpenKey(ret.getAccessToken());
        loginInfo.setOpenId(ret.open_id);
        loginInfo.setPf(ret.pf);
        loginInfo.setPfKey(ret.pf_key);

        int platform = ret.platform;
        // Platform 1 is sent as qq and uses the pay token. Platform 2 is sent as wx and uses the
        // access token as its pay token. Any other value is guest, with no app id or token set on
        // loginInfo.
        if (platform == 1) {  // qq
            loginRequest.setLoginType("qq");
            loginRequest.setAppId(qqAppId);
            loginInfo.setLoginType("qq");
            loginInfo.setOpenKey(ret.getPayToken());
            loginInfo.setAppId(qqAppId);
        } else if (platform == 2) {  // wx
            loginRequest.setLoginType("wx");
            loginRequest.setAppId(wxAppId);
            loginInfo.setAppId(wxAppId);
            loginInfo.setLoginType("wx");
            loginInfo.setOpenKey(ret.getAccessToken());
        } else {
            loginRequest.setLoginType("guest");
            loginInfo.setLoginType("guest");
        }

        loginRequest.requestEncrypted(appContext, new RequestCallback() {
            // Code "2001" shows a plain tip dialog with no retry. Any other failure shows the
            // retry dialog, which runs initSdk again.
            @Override
            public void onFail(String code, String message) {
                LogUtils.e("login fail code = " + code + ",message = " + message);
                if (TextUtils.equals("2001", code)) {
                    new TipDialog(hostActivity, "提示", message, true).show();
                    return;
                }

                showAlert("登录失败", "融合服务器初始化接口：" + message);
            }

            @Override
            public void onSuccess(final String code, final String message) {
                LogUtils.d("code = " + code + ",账号登录 message = " + message);
                // checkLogin decides on the server response before the account data is used. A
                // flag of 1 triggers the base class's extra handling, and the ids are stored after
                // that.
                checkLogin(message, new LoginCheckCallback() {
                    @Override
                    public void onResult(int flag, int type, String msg, String data) {
                        try {
                            if (flag == 1) {
                                handleLoginCheckFlag();
                            }

                            JSONObject jsonObject = new JSONObject(message);
                            // user_id and uuid are required. If either is missing, the catch below
                            // shows the server-data alert and loggedIn stays false, so a later
                            // login event can try again.
                            channelUserId = jsonObject.getString("user_id");
                            SPUtils.put(appContext, "channel_user_id_key", channelUserId);

                            commonUserId = jsonObject.getString("uuid");
                            SPUtils.put(appContext, "common_user_id_key", commonUserId);
                            JSONObject successJson = new JSONObject();
                            successJson.put("code", code);
                            successJson.put("message", "初始化成功");
                            successJson.put("data", jsonObject);

                            /** 登录后查询余额 */
                            BalanceQueryRequest balanceRequest = new BalanceQueryRequest();
                            balanceRequest.setUserId(channelUserId);
                            balanceRequest.setUuid(commonUserId);
                            balanceRequest.setLoginInfo(loginInfo);
                            // The balance query is not awaited. Its result updates payRet and
                            // payBalance for the next pay call, and when the balance is positive
                            // it shows the server's tip with the first button's text.
                            balanceRequest.requestEncrypted(hostActivity, new RequestCallback() {
                                @Override
                                public void onFail(String code, String message) {
                                    LogUtils.e("查询余额：code = " + code + ",message = " + message);
                                }

                                @Override
                                public void onSuccess(String code, String message) {
                                    LogUtils.d("查询余额：code = " + code + ",message = " + message);
                                    try {

                                        JSONObject resultJson = new JSONObject(message);
                                        JSONObject contentJson = resultJson.optJSONObject("ysdk_result");
                                        if (contentJson != null) {
                                            payRet = contentJson.optInt("ret");
                                            payBalance = contentJson.optInt("balance");
                                            LogUtils.d("余额：" + payBalance);
                                            if (payBalance > 0) {
                                                JSONObject tipsJson = resultJson.optJSONObject("tips");
                                                if (tipsJson != null) {
                                                    String title = tipsJson.optString("title");
                                                    String text = tipsJson.optString("content");
                                                    String btn = tipsJson.optJSONArray("button_tips").optJSONObject(0).optString("text");
                                                    CommonNoticeBean noticeBean = new CommonNoticeBean();
                                                    noticeBean.setNoticeTitle(title);
                                                    noticeBean.setNoticeContent(text);
                                                    noticeBean.setBtnText(btn);
                                                    new NoticeDialog(hostActivity, noticeBean).show();
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        LogUtils.e(e);
                                    }
                                }
                            });
                            // Anti-addiction timing starts before loggedIn is set and before the
                            // game is told that init has finished. The success JSON wraps the
                            // whole login response under data.
                            YSDKApi.setAntiAddictGameStart();
                            loggedIn = true;
                            apiCallBack.initFinish(successJson.toString());
                        } catch (Exception e) {
                            LogUtils.e(e);
                            showAlert("提示", "Acme服务器数据异常,缺少uuid字段或user_id字段，请联系技术人员!");
                        }
                    }

                    @Override
                    public void onError(String message) {
                        showAlert("提示", message);
                    }
                });
            }
        });
    }

    /**
     * 防沉迷逻辑操作
     */
    public void handleAntiAddict(final AntiAddictRet ret) {
        // Only types 1, 2 and 3 show a dialog, and antiAddictShown lets just one stay on screen at
        // a time. The dialog cannot be cancelled, so the button is the only way out.
        final int modal = ret.modal;
        int type = ret.type;
        boolean goonShow = false;
        if (type == 1 || type == 2 || type == 3) {
            goonShow = true;
        }

        if (goonShow && !antiAddictShown) {
            antiAddictShown = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
            builder.setTitle(ret.title);
            builder.setMessage(ret.content);

            builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Modal 1 forces the user out to the login chooser. Other modal values only
                    // close the dialog. The shown flag is cleared in both cases so the next notice
                    // can appear.
                    if (modal == 1) {
                        YSDKApi.logout();
                        logoutThenLogin();
                    }
                    setAntiAddictShown(false);
                }
            });

            builder.setCancelable(false);
            builder.show();

            // The execution is reported with the time the dialog was shown, in milliseconds.
            YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
        }
    }


    /**
     * 是否已经弹出弹框
     */
    private boolean antiAddictShown = false;


    /**
     * Clears or sets the guard used by handleAntiAddict.
     */
    private void setAntiAddictShown(boolean shown) {
        this.antiAddictShown = shown;
    }


    /**
     * <b>底层错误码 提示</b><br>
     *
     * @param message 提示语
     */
    private void showAlert(String title, String message) {
        // Every alert offers the same recovery: dismiss, then re-run initSdk with the stored init
        // bean and game callback.
        final RetryDialog retryDialog = new RetryDialog(hostActivity, title, message);
        retryDialog.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryDialog.dismiss();
                // 重新初始化
                initSdk(hostActivity, initBean, apiCallBack);
            }
        });
        retryDialog.show();
    }

    /**
     * Only logs and toasts. No failure result is sent to the game callback here.
     */
    public void payFail(String message) {
        LogUtils.e(String.format("payFail  message: %1s", message));
        ToastHelper.makeText(appContext, message, Toast.LENGTH_SHORT).show();
    }


    /**
     * Sends the payment notice with the stored validation bean and loginInfo, so pay must have set
     * payValidateBean first. balance is passed as the actual amount.
     */
    public void sendNotify(final int balance) {
        PayNotifyRequest payNotifyRequest = new PayNotifyRequest();
        payNotifyRequest.setValidateBean(payValidateBean);
        payNotifyRequest.setLoginInfo(loginInfo);
        payNotifyRequest.setActualAmount(balance);
        payNotifyRequest.requestEncrypted(appContext, new RequestCallback() {
            @Override
            public void onFail(String code, final String message) {
                LogUtils.e(String.format("sendNotify fail: code: %1s, message: %2s", code, message));

                ToastHelper.makeText(appContext, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(final String code, final String message) {
                LogUtils.d(String.format("sendNotify: code: %1s, message: %2s", code, message));
                try {
                    // When is_online is 1, the balance is refreshed in the background and
                    // payComplete is reported at once with just the order id, without waiting for
                    // that query.
                    if (isOnline == 1) {
                        BalanceQueryRequest balanceRequest = new BalanceQueryRequest();
                        balanceRequest.setUserId(channelUserId);
                        balanceRequest.setUuid(commonUserId);
                        balanceRequest.setLoginInfo(loginInfo);
                        balanceRequest.requestEncrypted(hostActivity, new RequestCallback() {
                            @Override
                            public void onFail(String code, String message) {
                                LogUtils.e("查询余额：code = " + code + ",message = " + message);
                            }

                            @Override
                            public void onSuccess(String code, String message) {
                                LogUtils.d("查询余额：code = " + code + ",message = " + message);
                                try {

                                    JSONObject jsonObject = new JSONObject(message);
                                    JSONObject contentJson = jsonObject.optJSONObject("ysdk_result");
                                    if (contentJson != null) {
                                        payRet = contentJson.optInt("ret");
                                        payBalance = contentJson.optInt("balance");
                                        LogUtils.d("消费之后剩余余额：" + payBalance);
                                    }
                                } catch (Exception e) {
                                    LogUtils.e(e);
                                }
                            }
                        });

                        JSONObject successJson = new JSONObject();
                        successJson.put("order_id", payValidateBean.getOrderId());
                        apiCallBack.payComplete(successJson.toString());
                    } else {
                        // In other cases, once the user confirms the result dialog, a polling task
                        // checks the order using the intervals and count from init config and
                        // passes its result to payComplete. The new task is kept in orderHelper,
                        // so pay refuses new orders while it runs.
                        if (payValidateBean != null) {

                            final PayResultDialog payResultDialog = new PayResultDialog(hostActivity);
                            payResultDialog.setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    payResultDialog.dismiss();
                                    orderHelper = new PollingPayTask(hostActivity,
                                            new PollingPayTask.ResultCallback() {
                                                @Override
                                                public void onResult(String result) {
                                                    apiCallBack.payComplete(result);
                                                }
                                            });

                                    orderHelper.setValidateBean(payValidateBean);
                                    orderHelper.setIntervals(payCallbackTimes);
                                    orderHelper.setTitle("订单正在处理...");
                                    orderHelper.setPollCount(payCallbackCount);
                                    orderHelper.start();
                                }
                            });
                            payResultDialog.show();
                        }
                    }
                } catch (JSONException e) {
                    LogUtils.e(String.format("sendNotify 结果解析异常:  message: %1s", e.getMessage()));
                    ToastHelper.makeText(appContext, "sendNotify 结果解析异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Asks the WeChat SDK first. If that says no, it falls back to scanning installed packages for
     * the WeChat package name, ignoring case.
     */
    public static boolean isWeChatInstalled(Context context) {
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, Config.readConfig("WX_APP_ID", ""));
        boolean isInstalled = msgApi.isWXAppInstalled();

        if (isInstalled) {
            return true;
        } else {
            final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
            final List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    String pn = pinfo.get(i).packageName;
                    if (pn.equalsIgnoreCase("com.tencent.mm"))
                        return true;
                }
            }
        }
        return false;
    }



    /* ------------------------------------------------------ */

    private CommonPayValidateBean payValidateBean;

    /**
     * Set only after a full server login and cleared on destroy or a forced re-login. handleLogin
     * uses it to ignore repeated login events.
     */
    private boolean loggedIn;

    private LoginDialog cacheLoginDialog;

    private LoginTypeDialog loginTypeDialog;

    /**
     * Carries open id, pf, pf key, login type, app id, open key and zone to the balance and notify
     * requests.
     */
    private LoginInfo loginInfo;

    private YsdkVideoAd adHelper;

    /**
     * Polling task for the current order. While it is running, pay blocks new orders.
     */
    private PollingPayTask orderHelper;

    /**
     * Result code and balance from the last balance query, compared in pay to decide between a
     * direct notice and a recharge.
     */
    private int payRet;

    private int payBalance;

    /**
     * Number of polling rounds, equal to the length of payCallbackTimes.
     */
    private int payCallbackCount;

    private List<Integer> payCallbackTimes;

    /**
     * Maps the game's scene id to its channel scene bean. It is null unless ads were enabled in
     * init config.
     */
    private Map<String, CommonSceneBean> sceneMap;

    private int adStatus;

    /**
     * The expand value from init config, passed to the ad helper and to the pre-play report.
     */
    private int adExpand;

    /**
     * 是否同意政策
     */
    private boolean protocolAgreed = false;

    @Override
    public void showHealthSystem(Activity activity) {
        ToastHelper.makeText(activity, "暂未开放!", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void showRealName(Activity activity) {
        ToastHelper.makeText(activity, "暂未开放!", Toast.LENGTH_SHORT).show();
    }


    /**
     * 查询渠道SDK版本号
     */
    @Override
    public String getChannelSdkVersion(Activity activity) {
        // Returns the version reported by the YSDK library at runtime.
        return YSDKApi.getVersion();
    }


}
