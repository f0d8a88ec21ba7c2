package com.veldeza.game.common.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.core.CommonSDKGameGradingCallBack;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonRebateBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.entity.CommonShareInfoBean;

/**
 * 接口定义
 *
 */
public interface GameSdkApi {

    /**
     * 在Application中调用，用于初始化SDK
     */
    void init(Application application);

    /**
     * 在主activity中调用，在activity的onCreate方法中调用
     *
     * @param activity 传入要显示的activity
     */
    void onCreate(Activity activity);

    /**
     * 在主activity中调用，在activity的onActivityResult方法中调用
     *
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 返回数据
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * 在主activity中调用，在activity的onRequestPermissionsResult方法中调用
     *
     * @param requestCode 请求码
     * @param permissions 权限列表
     * @param grantResults 结果列表
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * 在主activity中调用，在activity的onNewIntent方法中调用
     */
    void onNewIntent(Activity activity, Intent intent);

    /**
     * 在主activity中调用，在activity的onResume方法中调用
     */
    void onResume(Activity activity);

    /**
     * 在主activity中调用，在activity的onPause方法中调用
     */
    void onPause(Activity activity);

    /**
     * 在主activity中调用，在activity的onStop方法中调用
     */
    void onStop(Activity activity);

    /**
     * 在主activity中调用，在activity的onDestroy方法中调用
     */
    void onDestroy(Activity activity);

    /**
     * 在主activity中调用，在activity的onStart方法中调用
     */
    void onStart(Activity activity);

    /**
     * 在主activity中调用，在activity的onRestart方法中调用
     */
    void onRestart(Activity activity);

    /**
     * 初始化sdk
     *
     * @param initBean 初始化所需的参数
     * @param callback 初始化回调
     */
    void initSdk(Activity activity, CommonInitBean initBean, CommonSDKApiCallBack callback);

    /**
     * 支付
     */
    void payOrder(Activity activity, CommonPayInfoBean payInfoBean);

    /**
     * 返利订单
     */
    void rebateOrder(Activity activity, CommonRebateBean rebateInfo);

    /**
     * 确认支付订单
     */
    void confirmPayOrder(Activity activity, CommonPayInfoBean payInfoBean);

    /**
     * 保存/上报角色信息
     */
    void saveRoleInfo(Activity activity, CommonRoleBean roleInfo);

    /**
     * 展示Banner
     */
    void showBanner(Activity activity, String key, int x, int y, int width, int height);

    /**
     * 兑换礼包码
     */
    void exchangeGiftCode(Activity activity, String key);

    /**
     * 获取游戏评分等级
     */
    void getGameGrade(Activity activity, CommonSDKGameGradingCallBack callback);

    /**
     * 分享
     */
    void share(Activity activity, CommonShareInfoBean shareInfo);

    /**
     * 上报任务、事件
     */
    void uploadEvent(Activity activity, String key, String... value);

    /**
     * 交付商品
     *
     * @param orderId 订单id
     * @param orderSn 订单号
     */
    void deliverGoods(Activity activity, String orderId, String orderSn);

    /**
     * 打开FAQ
     */
    void openFaq(Activity activity);

    /**
     * 是否启用实名认证
     */
    boolean isRealNameEnabled(Activity activity);

    /**
     * 显示未开放
     */
    void showUnopenedToast(Activity activity);

    /**
     * 显示敬请期待
     */
    void showComingSoonToast(Activity activity);

    /**
     * 获取用户uuid
     */
    String getUserUuid(Activity activity);

    /**
     * 获取用户id
     */
    String getUserId(Activity activity);

    /**
     * 上报进入游戏
     */
    void reportGameEnter(Activity activity);

    /**
     * 获取SDK版本号
     */
    String getSdkVersion(Activity activity);

    /**
     * 补单
     */
    void supplyOrder(Activity activity);

    /**
     * 打开年龄提示
     */
    void openAgeTips(Activity activity);

    /**
     * 打开隐私政策
     */
    void openPrivacyPolicy(Activity activity);
}
