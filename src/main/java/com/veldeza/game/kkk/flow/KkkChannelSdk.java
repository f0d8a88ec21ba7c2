/*
 * Channel SDK layer built on BaseChannelSdk. Startup is a chain of callbacks (InitStep,
 * ConfigCallback, ProtocolCheckStep, ProtocolObserver, KkkInitCallback) that fills this object's
 * package-private fields from server JSON, and those fields then drive login, payment, sharing,
 * ads and menus. A login reported to the listener set in onCreate goes through loginWithServer:
 * fusion ids, alpha activation and a real-name check, then callback.initFinish or changeAccount.
 * Payment creates an order and opens PayActivity for result 1008, which onActivityResult turns
 * into background or immediate polling. The retry alert re-runs initSdk, so the chain can run more
 * than once.
 */
package com.veldeza.game.kkk.flow;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.kkk.tools.FileUtils;
import cn.kkk.tools.LogUtils;
import cn.kkk.tools.SDCardUtils;
import cn.kkk.tools.SPUtils;
import cn.kkk.tools.device.DeviceInfoUtils;
import cn.kkk.tools.encryption.Base64Utils;

import com.veldeza.game.common.sdk.base.BaseChannelSdk;
import com.veldeza.game.common.sdk.base.ChannelSdkInterface;
import com.veldeza.game.common.sdk.callback.RealNameCallback;
import com.veldeza.game.common.sdk.callback.RequestCallback;
import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonPayValidateBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.entity.CommonShareInfoBean;
import com.veldeza.game.common.sdk.helper.BindStateChecker;
import com.veldeza.game.common.sdk.helper.ManifestUtils;
import com.veldeza.game.common.sdk.helper.PollingPayTask;
import com.veldeza.game.common.sdk.observer.CommonSubject;
import com.veldeza.game.common.sdk.request.LoginRequest;
import com.veldeza.game.common.sdk.request.OrderRequest;
import com.veldeza.game.common.sdk.request.UnpaidNotifyRequest;
import com.veldeza.game.common.sdk.request.RoleLoginRequest;
import com.veldeza.game.common.sdk.ui.PayResultDialog;
import com.veldeza.game.common.sdk.ui.RetryDialog;
import com.veldeza.game.common.sdk.ui.TipDialog;
import com.veldeza.game.common.sdk.widget.ToastHelper;
import com.veldeza.game.kkk.account.AccountChangeListener;
import com.veldeza.game.kkk.account.KkkAccountCenter;
import com.veldeza.game.kkk.account.KkkEventListener;
import com.veldeza.game.kkk.activity.KkkAccountManagerActivity;
import com.veldeza.game.kkk.activity.KkkMainActivity;
import com.veldeza.game.kkk.activity.PayActivity;
import com.veldeza.game.kkk.ad.AdManager;
import com.veldeza.game.kkk.api.OrderConfirmTask;
import com.veldeza.game.kkk.api.PayUrlBuilder;
import com.veldeza.game.kkk.db.OrderCacheDb;
import com.veldeza.game.kkk.entity.CachedOrder;
import com.veldeza.game.kkk.entity.PayInfoBean;
import com.veldeza.game.kkk.entity.RoleInfoBean;
import com.veldeza.game.kkk.entity.UserBean;
import com.veldeza.game.kkk.helper.OrderCacheManager;
import com.veldeza.game.kkk.helper.OrderTracker;
import com.veldeza.game.kkk.helper.ShareHelper;
import com.veldeza.game.kkk.ui.AlphaActivationDialog;
import com.taptap.sdk.TapTapSdk;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道SDK（3K）
 */

public class KkkChannelSdk extends BaseChannelSdk implements ChannelSdkInterface {
    /**
     * Last login_type taken from an account-change event or from sendLoginState. onLoginSuccess
     * takes the account-change path only when it is 1, and sendLoginState treats 2 as an abnormal
     * login.
     */
    private int loginType;
    /**
     * Alpha test settings from the init config; alpha_test defaults to 0 and the texts to empty
     * strings when absent. They are handed to AlphaActivationDialog on every fusion login.
     */
    int alphaTest;
    String alphaTitle;
    String alphaContent;
    ShareHelper shareHelper;
    String tapAppId;
    /**
     * Polling task for an order paid while isOnline is not 1; it is replaced each time the player
     * confirms the pay result dialog.
     */
    private PollingPayTask payProcessor;
    /**
     * Order details from the latest successful OrderRequest. onActivityResult acts on a 1008
     * result only while this is non-null.
     */
    private CommonPayValidateBean pendingPayValidate;
    /**
     * Poll intervals from pay_callback_rule.times and their count, both filled by parsePayRules
     * and copied into each cached order or PollingPayTask.
     */
    private List<Integer> payTimes;
    private int payRuleCount;
    /**
     * Created in ConfigCallback. It stays null until the config step succeeds, a case showAd
     * reports with a toast.
     */
    AdManager adManager;
    /**
     * Third-party login UI, created in KkkInitCallback. Every use in this class checks for null,
     * since the field is unset until that step succeeds.
     */
    ThirdPartyLogin loginListener;
    /**
     * Menu, share and bind settings and page links from the KKK init response, set in
     * KkkInitCallback. openMainMenu passes the menus and links to KkkMainActivity, and bindCfg
     * goes to ThirdPartyLogin.
     */
    JSONArray oneMenuCfg;
    JSONArray twoMenuCfg;
    JSONArray shareMenuCfg;
    JSONArray bindCfg;
    String userNotesUrl;
    String attentionUrl;
    String evaluateUrl;
    /**
     * Value of the config's visitor field, passed on to ThirdPartyLogin.
     */
    int visitorEnabled;

    // 供同包内的回调类调用私有方法
    static void doParsePayRules(KkkChannelSdk sdk, JSONObject object) throws JSONException {
        sdk.parsePayRules(object);
    }

    static void doSendLoginState(KkkChannelSdk sdk, JSONObject object) {
        sdk.sendLoginState(object);
    }

    static void doShowAlert(KkkChannelSdk sdk, String title, String message) {
        sdk.showAlert(title, message);
    }

    static void doFitDialogSize(KkkChannelSdk sdk, Dialog dialog) {
        sdk.fitDialogSize(dialog);
    }

    @Override
    public void openAccountManager(final Activity activity) {
        // Both account screens install the same listener. It records the new login_type, which
        // onLoginSuccess reads to choose the account-change path, then reopens the login UI with
        // showLogin(true); a missing login_type is only logged and leaves both unchanged.
        KkkAccountCenter.getInstance().setAccountChangeListener(new AccountChangeListener(){
            @Override
            public void changeAccount(String jsonString) {
                LogUtils.d(jsonString);
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    loginType = jsonObject.getInt("login_type");
                    if(loginListener != null){
                        loginListener.showLogin(true);
                    }
                } catch (JSONException e){
                    LogUtils.e(e);
                }
            }
        });
        activity.startActivity(new Intent(activity, KkkAccountManagerActivity.class));
    }

    @Override
    public void openMainMenu(final Activity activity) {
        // The menu opens only when BindStateChecker.check() is false; otherwise the call does
        // nothing. The menu arrays must already be filled by KkkInitCallback, because toString is
        // called on them directly.
        if(!BindStateChecker.check()){
            KkkAccountCenter.getInstance().setAccountChangeListener(new AccountChangeListener() {
                @Override
                public void changeAccount(String jsonString) {
                    LogUtils.d(jsonString);
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        loginType = jsonObject.getInt("login_type");
                        if(loginListener != null){
                            loginListener.showLogin(true);
                        }
                    } catch (JSONException e){
                        LogUtils.e(e);
                    }
                }
            });
            Intent intent = new Intent(activity, KkkMainActivity.class);
            intent.putExtra("one_menus_key",oneMenuCfg.toString());
            intent.putExtra("two_menus_key",twoMenuCfg.toString());
            intent.putExtra("share_menus_key",shareMenuCfg.toString());
            intent.putExtra("user_know_key",userNotesUrl);
            intent.putExtra("follow_key",attentionUrl);
            intent.putExtra("comment_us_key",evaluateUrl);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        // Shuts down ads, order tracking and polling, the session timer and sharing. Each optional
        // object is null-checked, since init may have stopped before creating it.
        if(adManager != null){
            adManager.release(activity);
        }
        OrderTracker.exit();
        OrderCacheManager.getInstance().stop();
        if(sessionTimer!= null){
            sessionTimer.stop();
        }
        if(shareHelper != null){
            shareHelper.release();
        }
        // A running WeChat scan login is stopped, and its listener no longer holds the activity.
        DiffDevOAuthFactory.getDiffDevOAuth().stopAuth();
        DiffDevOAuthFactory.getDiffDevOAuth().removeAllListeners();
    }

    @Override
    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        if(loginListener != null){
            loginListener.onActivityResult(requestCode,resultCode,data);
        }
        if(shareHelper != null){
            shareHelper.onActivityResult(requestCode,resultCode,data);
        }
        // Result 1008 comes from the PayActivity started in pay(). With isOnline 1 the order is
        // stored and polled in the background, but only when OrderTracker is enabled, and the
        // return keeps the dialog path below from also running.
        if(requestCode == 1008 && resultCode == Activity.RESULT_OK && pendingPayValidate != null && isOnline == 1) {
            if (OrderTracker.isEnabled()) {
                CachedOrder order = new CachedOrder();
                order.setOrderId(pendingPayValidate.getOrderId());
                order.setStatus(1);
                order.setPollCount(payRuleCount);
                order.setPollTimes(payTimes);
                order.setCommonUserId(commonUserId);
                order.setChannelUserId(channelUserId);
                // The cached order keeps status 1, the poll rule and both user ids, so
                // loginWithServer can restart its polling after a later login.
                OrderCacheDb.getInstance(activity).insert(order);
                OrderCacheManager.getInstance().startPolling(activity,order);
            }
            return;
        }
        // Reached only when isOnline is not 1. The player confirms the result dialog, and then
        // PollingPayTask checks the order using the intervals and count from parsePayRules.
        if (requestCode == 1008 && resultCode == Activity.RESULT_OK && pendingPayValidate != null) {
            final PayResultDialog dialog = new PayResultDialog(activity);
            dialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    payProcessor = new PollingPayTask(activity, new PollingPayTask.ResultCallback() {
                        @Override
                        public void onResult(String result) {
                            try {
                                // If order_id, type, amount or amount_type is missing, the error
                                // is only logged and payComplete is not called; otherwise the game
                                // gets the raw poll result before tracking runs.
                                JSONObject jsonObject = new JSONObject(result);
                                String order_id = jsonObject.getString("order_id");
                                String type = jsonObject.getString("type");
                                String amount = jsonObject.getString("amount");
                                String amountType = jsonObject.getString("amount_type");
                                LogUtils.d("单机充值成功热云打点成功!");
                                callback.payComplete(result);
                                // The server amount is tracked times 100: an amount of "6" is
                                // reported as 600, both here and in the map for CommonSubject.
                                OrderTracker.trackPayment(order_id, type, amountType, Integer.parseInt(amount) * 100);
                                Map<String, Object> map = new HashMap<>();
                                map.put("order_id", order_id);
                                map.put("amount", String.valueOf(Integer.parseInt(amount) * 100));
                                CommonSubject.newInstance().onTrackOrderSuccess(context, map);
                            } catch (JSONException e) {
                                LogUtils.e(e);
                            }
                        }
                    });
                    payProcessor.setValidateBean(pendingPayValidate);
                    payProcessor.setIntervals(payTimes);
                    payProcessor.setTitle("订单正在处理...");
                    payProcessor.setPollCount(payRuleCount);
                    payProcessor.start();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public boolean hasExitDialog(Activity activity) {
        return false;
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);

        LogUtils.d("设置KkkObserver");
        // Receives KkkAccountCenter's events. A login success closes the login dialogs and calls
        // loginWithServer; a loginType of 1, set by the account-change listeners, marks it as an
        // account switch, so the result goes to callback.changeAccount instead of initFinish.
        KkkAccountCenter.getInstance().setEventListener(new KkkEventListener() {

            @Override
            public void onLoginSuccess(String json) {
                LogUtils.d("3K登录成功 json = "+json);
                try {
                    if(loginListener != null){
                        loginListener.dismissDialogs();
                    }
                    if(loginType == 1){
                        loginWithServer(KkkChannelSdk.this.activity, json, true);
                    } else {
                        loginWithServer(KkkChannelSdk.this.activity, json, false);
                    }
                } catch (JSONException e){
                    LogUtils.e(e);
                    KkkChannelSdk.this.showAlert("3K登录失败","接口数据异常，请联系技术人员!");
                }

            }

            @Override
            public void openForum(String json) {
                try {
                    // Class.forName checks that the TapTap SDK is in the package, and its absence
                    // shows a toast instead. The forum opens only when the
                    // CONSOLE_GAME_CHANNEL_NAME meta-data is exactly "taptap", in the current
                    // screen orientation and with tapAppId from the init config.
                    Class.forName("com.taptap.sdk.TapTapSdk");
                    String channel = ManifestUtils.getMetaString(context,"CONSOLE_GAME_CHANNEL_NAME");
                    if(!TextUtils.isEmpty(channel) && channel.equals("taptap")){
                        int orientation = context.getResources().getConfiguration().orientation;
                        if(orientation == Configuration.ORIENTATION_PORTRAIT){
                            TapTapSdk.openTapTapForum(KkkChannelSdk.this.activity, tapAppId ,TapTapSdk.ORIENTATION_PORTRAIT);
                        } else {
                            TapTapSdk.openTapTapForum(KkkChannelSdk.this.activity, tapAppId ,TapTapSdk.ORIENTATION_LANDSCAPE);
                        }
                    } else {
                        ToastHelper.makeText(context,"该渠道功能暂未开放!",Toast.LENGTH_SHORT).show();
                    }
                } catch (ClassNotFoundException e){
                    ToastHelper.makeText(context,"该功能暂未开放，请检查包体是否包含TapTap!!",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void shareSuccess(String shareJson) {
                callback.shareSuccess(shareJson);
            }

            @Override
            public void exchangeGift(String giftJson) {
                try{
                    JSONObject jsonObject = new JSONObject(giftJson);
                    String giftCode = jsonObject.getString("gift_code");
                    // A gift JSON without gift_code is only logged and redeems nothing.
                    redeemGiftCode(KkkChannelSdk.this.activity,giftCode);
                } catch (JSONException e){
                    LogUtils.e(e);
                }

            }
        });
    }

    @Override
    public void initApp(Application application) {
        super.initApp(application);
        OrderTracker.init(application);
        // Clears the role saved by an earlier session; submitRoleInfo writes it again after the
        // role login call succeeds.
        SPUtils.remove(context,"role_bean_key");
    }

    @Override
    public String getSdkVersion(Activity activity) {
        return "2.28.01";
    }

    @Override
    public void initSdk(Activity activity, CommonInitBean commonInitBean, CommonSDKApiCallBack callback) {
        // The InitStep serves as the base class's InitListener, and its onInit starts the config
        // request and so the rest of the init chain.
        super.initSdk(activity, commonInitBean, callback, new InitStep(this, activity));
    }

    @Override
    public void submitRoleInfo(final Activity activity, CommonRoleBean commonRoleBean) {
        super.submitRoleInfo(activity, commonRoleBean);
        // Reports the role login with the current user ids. The callback reads the roleBean field
        // when the response arrives, so the saved RoleInfoBean holds the role current at that
        // moment; on failure a toast is shown and nothing is saved.
        RoleLoginRequest roleLoginRequest = new RoleLoginRequest();
        roleLoginRequest.setRoleBean(roleBean);
        roleLoginRequest.setUserId(channelUserId);
        roleLoginRequest.setUuid(commonUserId);
        roleLoginRequest.requestEncrypted(activity, new RequestCallback() {
            @Override
            public void onFail(String code, String message) {
                LogUtils.e("code = "+code+",message = "+message);
                ToastHelper.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String code, String message) {
                LogUtils.d("code = "+code+",message = "+message);
                RoleInfoBean roleInfoBean = new RoleInfoBean();
                roleInfoBean.setRoleId(roleBean.getRoleId());
                roleInfoBean.setRoleName(roleBean.getRoleName());
                roleInfoBean.setRoleLevel(roleBean.getRoleLevel());
                roleInfoBean.setServerId(roleBean.getServerId());
                roleInfoBean.setServerName(roleBean.getServerName());
                roleInfoBean.setBalance(roleBean.getBalance());
                // Saved under role_bean_key, the same key initApp clears at startup.
                SPUtils.putBean(activity,"role_bean_key",roleInfoBean);
                LogUtils.d("角色登录打点成功");
            }
        });
    }

    @Override
    public void pay(final Activity activity, CommonPayInfoBean commonPayInfoBean) {

        // Creates a server order, then opens PayActivity for result 1008. Every field below is
        // read with getString, so a missing key throws, and the catch shows the order failure
        // toast without starting payment.
        OrderRequest paymentRequest = new OrderRequest();
        paymentRequest.setUserId(channelUserId);
        paymentRequest.setUuid(commonUserId);
        paymentRequest.setPayInfo(commonPayInfoBean);
        paymentRequest.requestEncrypted(activity, new RequestCallback() {
            @Override
            public void onFail(String code, String message) {
                LogUtils.e("code = "+code+",message = "+message);
                ToastHelper.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String code, String message) {
                LogUtils.d("code = "+code+",message = "+message);
                try {

                    JSONObject jsonObject = new JSONObject(message);
                    String orderId = jsonObject.getString("order_id");
                    String userId = jsonObject.getString("user_id");
                    String uuId = jsonObject.getString("uuid");
                    String cpProductId = jsonObject.getString("cp_product_id");
                    String productName = jsonObject.getString("product_name");
                    String amount = jsonObject.getString("amount");
                    String amountType = jsonObject.getString("amount_type");
                    String callbackInfo = jsonObject.getString("callback_info");
                    String roleId = jsonObject.getString("role_id");
                    String roleName = jsonObject.getString("role_name");
                    String serverId = jsonObject.getString("server_id");
                    String serverName = jsonObject.getString("server_name");
                    String notifyUrl = jsonObject.getString("sdk_notify_url");
                    String timestamp = String.valueOf(System.currentTimeMillis());

                    // Kept for onActivityResult, which needs this order once the pay page returns.
                    pendingPayValidate = new CommonPayValidateBean();
                    pendingPayValidate.setOrderId(orderId);
                    pendingPayValidate.setChannelUserId(userId);
                    pendingPayValidate.setCommonUserId(uuId);
                    pendingPayValidate.setCpProductId(cpProductId);
                    pendingPayValidate.setAmount(amount);
                    pendingPayValidate.setAmountType(amountType);
                    pendingPayValidate.setCallbackInfo(callbackInfo);
                    pendingPayValidate.setRoleId(roleId);
                    pendingPayValidate.setRoleName(roleName);
                    pendingPayValidate.setServerId(serverId);
                    pendingPayValidate.setServerName(serverName);
                    pendingPayValidate.setNotifyUrl(notifyUrl);

                    PayInfoBean payInfoBean = new PayInfoBean();
                    payInfoBean.setRhOrderId(orderId);
                    payInfoBean.setAmount(amount);
                    payInfoBean.setAmountType(amountType);
                    payInfoBean.setProductId(cpProductId);
                    payInfoBean.setProductName(productName);
                    payInfoBean.setRoleId(roleId);
                    payInfoBean.setRoleName(roleName);
                    payInfoBean.setServerId(serverId);
                    payInfoBean.setServerName(serverName);
                    payInfoBean.setNotifyUrl(notifyUrl);
                    payInfoBean.setTimestamp(timestamp);
                    payInfoBean.setUserId(userId);
                    payInfoBean.setUuid(uuId);

                    // Tracked amounts are the server amount times 100, so "6" gives 600. A
                    // non-integer amount such as "6.00" makes parseInt throw, and the catch below
                    // shows the order failure toast.
                    OrderTracker.trackOrder(orderId, "CNY", 100 * Integer.parseInt(amount));
                    Map<String, Object> map = new HashMap<>();
                    map.put("order_id", orderId);
                    map.put("amount", String.valueOf(100 * Integer.parseInt(amount)));
                    CommonSubject.newInstance().onTrackOrder(context, map);

                    PayUrlBuilder payUrlBuilder = new PayUrlBuilder();
                    payUrlBuilder.setPayInfo(payInfoBean);
                    String url = payUrlBuilder.buildUrl(activity);
                    Intent intent = new Intent(activity, PayActivity.class);
                    intent.putExtra("url", url);
                    // 1008 is the request code onActivityResult checks for.
                    activity.startActivityForResult(intent, 1008);
                } catch (Exception e) {
                    LogUtils.e(e);
                    ToastHelper.makeText(activity, "服务器返回数据异常，下单失败!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void share(final Activity activity, final CommonShareInfoBean commonShareInfoBean) {

        // Channels 1 and 2 make the same helper calls with a second argument of 0 and 1; channel 3
        // uses the QQ calls, which offer no text share. Share types are 1 text, 2 local image and
        // 3 web page, and any other channel or type does nothing. shareHelper is set in
        // KkkInitCallback, so that step must have run.
        int shareChannel = commonShareInfoBean.getShareChannel();
        switch (shareChannel){
            case 1:
                int shareFirstType = commonShareInfoBean.getShareType();
                switch (shareFirstType){
                    case 1:
                        shareHelper.shareText(activity, 0, commonShareInfoBean.getContent());
                        break;
                    case 2:
                        shareHelper.shareImage(activity, 0, commonShareInfoBean.getLocalImgUrl());
                        break;
                    case 3:
                        shareHelper.shareWebPage(activity, 0, commonShareInfoBean.getTitle(),
                                commonShareInfoBean.getContent(), commonShareInfoBean.getUrl(), commonShareInfoBean.getLocalImgUrl());
                        break;
                }
                break;
            case 2:
                int shareSecondType = commonShareInfoBean.getShareType();
                switch (shareSecondType){
                    case 1:
                        shareHelper.shareText(activity, 1, commonShareInfoBean.getContent());
                        break;
                    case 2:
                        shareHelper.shareImage(activity, 1, commonShareInfoBean.getLocalImgUrl());
                        break;
                    case 3:
                        shareHelper.shareWebPage(activity, 1, commonShareInfoBean.getTitle(),
                                commonShareInfoBean.getContent(), commonShareInfoBean.getUrl(), commonShareInfoBean.getLocalImgUrl());
                        break;
                }
                break;
            case 3:
                int shareQQType = commonShareInfoBean.getShareType();
                switch (shareQQType){
                    case 1:
                        ToastHelper.makeText(activity, "QQ暂不支持纯文本分享", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        shareHelper.shareQqImage(activity, commonShareInfoBean.getLocalImgUrl());
                        break;
                    case 3:
                        shareHelper.shareQqWebPage(activity, commonShareInfoBean.getTitle(),
                                commonShareInfoBean.getContent(), commonShareInfoBean.getUrl(), commonShareInfoBean.getLocalImgUrl());
                        break;
                }
                break;
        }
    }

    /**
     * 将用户登录信息写入本地缓存文件，并保存UserBean
     * @param activity Activity
     * @param userJson 用户信息Json数据
     * @param name 真实姓名
     * @param identity 身份证号码
     */
    private void saveUserInfo(Activity activity, String userJson, int authType, String name, String identity) {
        try{
            JSONObject userObject = new JSONObject(userJson);
            String uuid = userObject.optString("uuid");
            String userId = userObject.optString("user_id");
            String bindId = userObject.optString("bind_uid");
            String bindType = userObject.optString("bind_type");
            String bindUser = userObject.optString("bind_user");
            String guId = userObject.optString("guid");
            String timeStamp = userObject.optString("timestamp");
            // The cache file sits under the SD card path plus the package name and holds a
            // Base64-encoded JSON array of account records.
            String path = SDCardUtils.getSDCardPath() + activity.getPackageName() + File.separator
                    + "dl_kkk_user_info.properties";

            // TextUtils.isEmpty covers both null and empty text, and either case starts a new
            // array holding this account with login_num 1.
            String cachedText = FileUtils.readFile(path);
            JSONObject user = new JSONObject();
            user.put("uuid",uuid);
            user.put("login_num",1);
            user.put("user_id",userId);
            user.put("guid",guId);
            user.put("user_name",bindUser);
            user.put("login_type",bindType);
            user.put("timestamp",timeStamp);
            if(TextUtils.isEmpty(cachedText)){
                JSONArray array = new JSONArray();
                array.put(user);
                String json = Base64Utils.encode(array.toString().getBytes());
                // 本地没有存贮，直接进行存储，登录数为1
                FileUtils.writeStringToFile(json,path,false,null);
                LogUtils.d("====>本地没有用户缓存数据："+array.toString());
            } else {
                // The cache is decoded back to JSON text before any matching.
                String records = new String(Base64Utils.decode(cachedText));
                // The substring test only picks the branch. The loop below changes a record only
                // when both uuid and user_id match exactly, and adds the account when none does.
                if(records.contains(uuid) && records.contains(userId)){
                    JSONArray array = new JSONArray(records);
                    boolean recorded = false;
                    for(int i = 0 ;i<array.length();i++){
                        JSONObject ob = array.optJSONObject(i);
                        String u = ob.optString("uuid");
                        String uId = ob.optString("user_id");
                        int num = ob.optInt("login_num");
                        // A matching record with login_num 2 becomes 3 and takes the new
                        // timestamp; the other records keep their order and values.
                        if(u.equals(uuid) && uId.equals(userId)){
                            // 本地存贮了，并且uuid与用户id都有该数据，登录数加1
                            ob.put("login_num",num+1);
                            ob.put("timestamp",timeStamp);
                            array.put(i,ob);
                            recorded = true;
                            break;
                        }
                    }
                    if(!recorded){
                        array.put(user);
                    }
                    String json = Base64Utils.encode(array.toString().getBytes());
                    FileUtils.writeStringToFile(json,path,false,null);
                    LogUtils.d("====>检测到本地有用户缓存数据，而且已经记录过："+array.toString());
                } else {
                    // At least one of the two ids is absent from the cache text, so the account is
                    // appended as a new record with login_num 1.
                    JSONArray array = new JSONArray(records);
                    array.put(user);
                    String json = Base64Utils.encode(array.toString().getBytes());
                    FileUtils.writeStringToFile(json,path,false,null);
                    LogUtils.d("====>检测到本地有用户缓存数据，但没有记录过："+array.toString());
                }
            }

            // The UserBean is reached only when the JSON work above succeeds; a JSONException,
            // such as from a cache that is not a JSON array, skips saving it. sendLoginState later
            // reads user_bean_key to auto-login, and authType is stored as the real-name status.
            UserBean bean = new UserBean();
            bean.setGuid(guId);
            bean.setUserId(userId);
            bean.setBindUid(bindId);
            bean.setBindType(bindType);
            bean.setBindUser(bindUser);
            bean.setUuid(uuid);
            bean.setName(name);
            bean.setIdentity(identity);
            bean.setRealNameStatus(authType);
            LogUtils.d("上传用户信息成功!");
            SPUtils.putBean(context, "user_bean_key", bean);
        } catch (JSONException e){
            LogUtils.e("上传用户信息："+e);
        }
    }

    /**
     * Exchanges the KKK login result for fusion user ids, then runs the alpha activation,
     * real-name and post-login steps. isAccountChange selects changeAccount over initFinish for the final
     * result.
     */
    private void loginWithServer(final Activity activity, final String userInfo, final boolean isAccountChange) throws JSONException{
        // Fields read with optString become empty strings when missing and are sent that way in
        // the LoginRequest.
        JSONObject jsonObj = new JSONObject(userInfo);
        String bindId = jsonObj.optString("bind_uid");
        String unionId = jsonObj.optString("unionid");
        String bindName = jsonObj.optString("bind_user");
        String bindType = jsonObj.optString("bind_type");
        // channelUserId takes the KKK user_id for the request and is replaced by the server's
        // user_id on success.
        channelUserId = jsonObj.optString("user_id");
        // This is the fusion id saved by the last successful login. The default "0" means none is
        // stored yet, and that case is tracked as a registration.
        commonUserId = (String) SPUtils.get(activity, "common_user_id_key", "0");
        if(commonUserId.equals("0") || TextUtils.isEmpty(commonUserId)){
            OrderTracker.trackRegister(commonUserId);
        }
        LoginRequest request = new LoginRequest();
        request.setOpenId(bindId);
        request.setUnionId(unionId);
        request.setBindType(bindType);
        request.setBindUser(bindName);
        request.setBindUid(bindId);
        request.setUserId(channelUserId);
        request.setUuid(commonUserId);
        request.requestEncrypted(activity, new RequestCallback() {
            @Override
            public void onFail(String code, String message) {
                LogUtils.e("融合登录失败："+"code = "+code+",message = "+message);
                try{
                    // Code 1000 sends login_type 2 to sendLoginState, which reopens the login UI
                    // instead of auto login when a UserBean is saved. Code 2001 shows a TipDialog
                    // with the server message, and any other code shows the retry alert that
                    // re-runs initSdk.
                    if(TextUtils.equals(code,"1000")){
                        JSONObject loginState = new JSONObject();
                        loginState.put("login_type",2);
                        loginState.put("login_msg","不正常登录");
                        sendLoginState(loginState);
                    } else if(TextUtils.equals(code,"2001")){
                        new TipDialog(activity,"提示",message,true).show();
                    } else {
                        showAlert("登录失败",message);
                    }
                } catch (JSONException e){
                    LogUtils.e(e);
                }
            }

            @Override
            public void onSuccess(final String code, final String message) {
                LogUtils.d("融合登录成功："+"code = "+code+",message = "+message);
                if(sessionTimer != null){
                    sessionTimer.stop();
                }
                try {
                    final JSONObject messageObj = new JSONObject(message);
                    int alphaTestAuth = messageObj.optInt("alpha_test_auth");
                    // user_id, uuid and status use getString, so a response without them lands in
                    // the catch below, where it is only logged and the game gets no callback.
                    channelUserId = messageObj.getString("user_id");
                    // Both ids are persisted; common_user_id_key is what the next loginWithServer
                    // sends as the uuid.
                    SPUtils.put(context,"channel_user_id_key",channelUserId);
                    commonUserId = messageObj.getString("uuid");
                    SPUtils.put(context,"common_user_id_key",commonUserId);
                    String isNew = messageObj.getString("status");// 获取用户新老状态
                    // A status of "1" marks a new user, which is reported to CommonSubject as a
                    // registration.
                    if(TextUtils.equals("1", isNew)){
                        CommonSubject.newInstance().onTrackRegister(context);
                    }
                    // Only the activation callback continues the login: the real-name check, order
                    // recovery, the user save and the final callback all run inside its success.
                    new AlphaActivationDialog(activity)
                            .setAlphaTest(alphaTest)
                            .setTitle(alphaTitle)
                            .setContent(alphaContent)
                            .setAlphaTestAuth(alphaTestAuth)
                            .setActivationCallback(new AlphaActivationDialog.ActivationCallback() { // 设置激活回调
                                @Override
                                public void success() {
                                    LogUtils.d("账户已经激活!!!!");
                                    requestRealNameAuth(message, new RealNameCallback() { // 请求实名认证接口
                                        @Override
                                        public void onResult(int status, int authType, String name, String identity) {
                                            try {
                                                // A real-name status of 1 calls onRealNameVerified;
                                                // any other status still finishes the login.
                                                if (status == 1) {
                                                    onRealNameVerified();
                                                }
                                                // Orders that onActivityResult cached in
                                                // OrderCacheDb are polled again after each login,
                                                // with one startPolling call per order.
                                                List<CachedOrder> orders = OrderCacheDb.getInstance(activity).queryAll();
                                                LogUtils.d("轮询"+orders.size()+"条热云缓存订单!!!");
                                                for(CachedOrder order : orders){
                                                    OrderCacheManager.getInstance().startPolling(activity,order);
                                                }
                                                queryUndeliveredOrders();
                                                OrderTracker.trackLogin(commonUserId);
                                                saveUserInfo(activity, message, authType, name, identity);
                                                onLoginFinished();
                                                // The game receives {"code": code, "data": the
                                                // fusion response, "message": text}. isAccountChange
                                                // picks changeAccount with the login text, or
                                                // initFinish with the init text.
                                                JSONObject jsonObject = new JSONObject();
                                                jsonObject.put("code",code);
                                                jsonObject.put("data",messageObj);
                                                if (isAccountChange) {// 切换账号
                                                    jsonObject.put("message","登录成功");
                                                    callback.changeAccount(jsonObject.toString());
                                                } else {
                                                    jsonObject.put("message","初始化成功");
                                                    callback.initFinish(jsonObject.toString());
                                                }
                                            } catch (Exception e) {
                                                // A failure anywhere in this block is only logged,
                                                // and the game then receives neither changeAccount
                                                // nor initFinish.
                                                LogUtils.e(e);
                                            }
                                        }

                                        @Override
                                        public void onError(String message) {
                                            showAlert("提示", "融合服务器登录接口：实名认证相关数据异常！");
                                        }
                                    });
                                }
                            })
                            .show();
                } catch (JSONException e){
                    LogUtils.e(e);
                }
            }
        });
    }

    /**
     * 轮询发货未成功订单列表
     */
    private void queryUndeliveredOrders(){
        if(isOnline == 1){ // 网游模式下不查询发货
            return;
        }
        // Asks the server for undelivered orders and resends a confirmation for each order_id.
        // Each confirmation is its own request: a failure is only logged while the others still
        // run, and each success calls callback.payComplete with its response.
        UnpaidNotifyRequest request = new UnpaidNotifyRequest();
        request.setUserId(channelUserId);
        request.setUuid(commonUserId);
        request.requestEncrypted(context, new RequestCallback() {
            @Override
            public void onFail(String code, String message) {
                LogUtils.e("查询发货失败订单："+"code = "+code+",message = "+message);
            }

            @Override
            public void onSuccess(String code, String message) {
                LogUtils.d("查询发货失败订单："+"code = "+code+",message = "+message);
                try{
                    // order_id must be an array of ids; a missing or non-array value is only
                    // logged.
                    JSONArray orderIds = new JSONObject(message).getJSONArray("order_id");
                    for(int i=0;i<orderIds.length();i++){
                        final String orderId = orderIds.getString(i);
                        // 重发确认支付
                        OrderConfirmTask task = new OrderConfirmTask();
                        task.setCommonUserId(commonUserId);
                        task.setChannelUserId(channelUserId);
                        task.setOrderId(orderId);
                        task.requestEncrypted(context, new RequestCallback() {
                            @Override
                            public void onFail(String code, String message) {
                                LogUtils.e(orderId +" ==> ："+"code = "+code+",message = "+message);
                            }

                            @Override
                            public void onSuccess(String code, String message) {
                                LogUtils.d(orderId +" ==> 订单已支付完成："+" code = "+code+",message = "+message);
                                callback.payComplete(message);
                            }
                        });
                    }
                } catch (JSONException e){
                    LogUtils.e(e);
                }
            }
        });
    }

    @Override
    public void showAd(Activity activity, String cpAdSlotId, int scaleWidth, int scaleHeight, int materialsWidth, int materialsHeight) {
        // Ads run only when BindStateChecker.check() is false and the device has a network. User
        // ids, the callback and the role are set on every call, so the ad uses the current login.
        if(!BindStateChecker.check()){
            if(DeviceInfoUtils.isNetworkConnected(activity)){
                if(adManager != null){
                    // 设置登录用户信息
                    adManager.setUuid(commonUserId);
                    adManager.setUserId(channelUserId);
                    adManager.setCallback(callback);
                    adManager.setRoleBean(roleBean);
                    // The ad is centred and takes the activity's current orientation.
                    adManager.showVideoAd(cpAdSlotId, activity.getResources().getConfiguration().orientation, Gravity.CENTER, scaleWidth, scaleHeight);
                } else {
                    ToastHelper.makeText(activity,"广告功能尚未初始化或初始化失败!", Toast.LENGTH_SHORT).show();
                }
            } else {
                ToastHelper.makeText(activity,"当前网络环境较差，请稍后再试!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showAlert(String title,String message){
        // The retry button restarts initialization through initSdk with the stored init bean and
        // callback, so every step of the init chain runs again, the config request included.
        final RetryDialog dialog = new RetryDialog(activity,title,message);
        dialog.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                initSdk(activity,initBean,KkkChannelSdk.this.callback);
            }
        });
        dialog.show();
    }

    /**
     * 动态适配Dialog的大小
     * @param dialog Dialog
     */
    private void fitDialogSize(Dialog dialog){
        // Dialog size follows orientation: landscape is 60% wide and 90% high, portrait 90% wide
        // and 50% high. For a 2400x1080 landscape display that gives 1440x972.
        Window window = dialog.getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        int orientation = context.getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            params.width = (int)(display.getWidth() * 0.6);
            params.height = (int)(display.getHeight() * 0.9);
        } else {
            params.width = (int)(display.getWidth() * 0.9);
            params.height = (int)(display.getHeight() * 0.5);
        }
        dialog.getWindow().setAttributes(params);
    }

    /**
     * pay_callback_rule.times is required, and a missing key throws up to ConfigCallback, which
     * shows its init failure alert. For times [3, 5, 10], payTimes becomes [3, 5, 10] and
     * payRuleCount 3; an empty array gives an empty list and a count of 0.
     */
    private void parsePayRules(JSONObject jsonObject) throws JSONException{
        /**
         * 支付动态规则
         */
        JSONObject callbackRule = jsonObject.getJSONObject("pay_callback_rule");
        JSONArray array = callbackRule.getJSONArray("times");

        payTimes = new ArrayList<>();
        payRuleCount = array.length();
        for(int i = 0; i<array.length();i++){
            int currTime = array.getInt(i);
            payTimes.add(currTime);
        }
    }

    /**
     * Chooses between auto login and the login UI. Without a saved UserBean, isOnline 0 auto-logs
     * in with the fixed offline account below, and any other mode shows the login UI. With a saved
     * bean, login_type 2 shows the login UI and leaves the bean untouched, while any other type
     * auto-logs in with the saved binding.
     */
    private void sendLoginState(JSONObject object) {

        try{
            // A missing login_type throws before anything is shown, and the call ends with only a
            // log entry.
            loginType = object.getInt("login_type");
            UserBean userBean = (UserBean) SPUtils.getBean(context, "user_bean_key");
            JSONObject loginState = new JSONObject();
            if(userBean == null){
                if(isOnline == 0){
                    // 单机模式下没有登录信息时，传入单机登录信息
                    loginState.put("user_id","0");
                    loginState.put("bind_uid","0");
                    loginState.put("bind_user","单机登录");
                    loginState.put("bind_type",5);
                    KkkAccountCenter.getInstance().autoLogin(loginState.toString());
                } else {
                    if(loginListener != null){
                        loginListener.showLogin(false);
                    }
                }
            } else {
                if(loginType == 2) {
                    // 不正常登录,不要做数据的更新
                    if(loginListener != null){
                        loginListener.showLogin(false);
                    }
                } else {
                    // 正常登录，直接更新用户信息
                    loginState.put("user_id",userBean.getUserId());
                    loginState.put("bind_uid",userBean.getBindUid());
                    loginState.put("bind_user",userBean.getBindUser());
                    loginState.put("bind_type",userBean.getBindType());
                    KkkAccountCenter.getInstance().autoLogin(loginState.toString());
                }
            }
        } catch (JSONException e){
            LogUtils.e(e);
        }
    }
}
