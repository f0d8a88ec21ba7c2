/*
 * Acts as the shared base of a game SDK that reads app settings, parses server config into fields,
 * shows dialogs and sends user and role requests to a server. Call order matters:
 * init(Application) sets appContext, logging, crash reporting and the thread pool; initSdk then
 * stores the Activity and callback. The parse methods fill fields that the show and check methods
 * read later. login stores userId and userUuid, which nearly every request needs through setUserId
 * and setUuid, and it wires an observer that feeds parseIndulgence and showIndulgenceOrNotice.
 * saveRoleInfo supplies roleBean for the role-aware requests.
 */
package com.veldeza.game.common.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.kkk.tools.AppUtils;
import cn.kkk.tools.LogUtils;
import cn.kkk.tools.SPUtils;
import cn.kkk.tools.device.DeviceInfoUtils;
import cn.kkk.tools.location.LocationUtils;

import com.veldeza.game.common.sdk.activity.CommonNoticeActivity;
import com.veldeza.game.common.sdk.activity.CommonWebActivity;
import com.veldeza.game.common.sdk.callback.PermissionCallback;
import com.veldeza.game.common.sdk.callback.RequestCallback;
import com.veldeza.game.common.sdk.callback.StatsCallback;
import com.veldeza.game.common.sdk.callback.UpdateCheckCallback;
import com.veldeza.game.common.sdk.widget.ToastHelper;
import com.veldeza.game.common.sdk.helper.BindStateChecker;
import com.veldeza.game.common.sdk.helper.DeviceUtils;
import com.veldeza.game.common.sdk.helper.ManifestUtils;
import com.veldeza.game.common.sdk.helper.PermissionHelper;
import com.veldeza.game.common.sdk.helper.ScheduledTaskPool;
import com.veldeza.game.common.sdk.helper.oaid.OaidManager;
import com.veldeza.game.common.sdk.request.GiftCodeRequest;
import com.veldeza.game.common.sdk.request.EventRequest;
import com.veldeza.game.common.sdk.request.FaqRequest;
import com.veldeza.game.common.sdk.request.GameFirstLogRequest;
import com.veldeza.game.common.sdk.request.GamePreRequest;
import com.veldeza.game.common.sdk.request.OnlineTimeRequest;
import com.veldeza.game.common.sdk.request.PayHistoryRequest;
import com.veldeza.game.common.sdk.request.RebateRequest;
import com.veldeza.game.common.sdk.request.SecretCodeRequest;
import com.veldeza.game.common.sdk.request.SecretNotifyRequest;
import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.core.CommonSDKGameGradingCallBack;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.entity.CommonNoticeBean;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonRebateBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.entity.CommonShareInfoBean;
import com.veldeza.game.common.sdk.entity.CommonUpdateBean;
import com.veldeza.game.common.sdk.observer.CommonIndulgenceObserver;
import com.veldeza.game.common.sdk.observer.CommonSubject;
import com.veldeza.game.common.sdk.ui.AdDialog;
import com.veldeza.game.common.sdk.ui.IndulgenceDialog;
import com.veldeza.game.common.sdk.ui.NoticeDialog;
import com.veldeza.game.common.sdk.ui.RealNameDialog;
import com.veldeza.game.common.sdk.ui.SupplyOrderDialog;
import com.veldeza.game.common.sdk.ui.TipDialog;
import com.veldeza.game.common.sdk.ui.UpdateDialog;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonSdkBase {

	/**
	 * Application context set by init; used by code that may outlive an Activity, such as the
	 * online-time timer and the update throttle.
	 */
	protected Context appContext;
	/**
	 * Set only by a successful getGameGrade; openAgeTips shows an error toast while it is still
	 * empty.
	 */
	protected String ageUrl;
	/**
	 * Always a SdkCallbackWrapper after initSdk, so the server results from payments, rebates and
	 * gift codes reach the game through one type.
	 */
	protected SdkCallbackWrapper sdkCallback;
	/**
	 * Current foreground Activity used to host dialogs; replaced by initSdk, setActivity or
	 * resetActivity.
	 */
	protected Activity activity;
	protected CommonInitBean initBean;
	/**
	 * Server user id and uuid from login; requests pass them through setUserId and setUuid, so
	 * they stay null until login succeeds.
	 */
	protected String userId;
	protected String userUuid;
	/**
	 * A value of 1 stops login from opening the real-name dialog; the other switches below are
	 * only logged by saveRoleInfo.
	 */
	protected int realNameSwitch;
	protected int serverConfigSwitch;
	protected int roleConfigSwitch;
	/**
	 * Seconds between online-time reports; it is both the timer period and the duration each
	 * report claims.
	 */
	protected int onlineReportInterval;
	protected CommonRoleBean roleBean;
	protected ScheduledTaskPool threadPool;
	/**
	 * gameType 1 makes supplyOrder and deliverGoods refuse with a toast.
	 */
	protected int gameType;
	protected String noticeText;
	protected String tipsText;
	protected String privacyUrl;
	protected String permissionDesc;
	protected int xieyiButton;
	protected CommonNoticeBean noticeBean;
	protected String indulgenceTitle;
	protected String indulgenceContent;
	protected CommonUpdateBean updateBean;
	protected NoticeDialog noticeDialog;
	protected IndulgenceDialog indulgenceDialog;
	protected AdDialog loadingDialog;
	protected UpdateDialog updateDialog;
	/**
	 * Filled when the server sends a notice array; showNotice prefers it over the single
	 * noticeBean.
	 */
	protected ArrayList<CommonNoticeBean> noticeList;

	/**
	 * Wraps the callback only when it is not already a SdkCallbackWrapper, so repeated init never
	 * nests wrappers. Then it starts the permission flow.
	 */
	protected void initSdk (Activity activity,CommonInitBean initBean,CommonSDKApiCallBack sdkCallBack, PermissionCallback callback) {
		this.initBean = initBean;
		if (sdkCallBack instanceof SdkCallbackWrapper) {
			sdkCallback = (SdkCallbackWrapper) sdkCallBack;
		} else {
			sdkCallback = new SdkCallbackWrapper(activity,sdkCallBack);
		}
		this.activity = activity;
		checkPermissions(activity,callback);
	}

	/**
	 * Same setup as the overload above but with no permission check.
	 */
	protected void initSdk (Activity activity,CommonInitBean initBean,CommonSDKApiCallBack sdkCallBack) {
		this.initBean = initBean;
		if (sdkCallBack instanceof SdkCallbackWrapper) {
			sdkCallback = (SdkCallbackWrapper) sdkCallBack;
		} else {
			sdkCallback = new SdkCallbackWrapper(activity,sdkCallBack);
		}
		this.activity = activity;
	}

	protected void checkPermissions(final Context context, PermissionCallback permissionCallback){
		try{
			// A stored true flag skips the system permission request and reports it granted at
			// once.
			boolean hasFlash = (boolean) SPUtils.get(context, "common_has_flash",false);
			if(hasFlash) {
				permissionCallback.onGranted();
			}else{
				PermissionHelper.requestPermissions(context,"权限申请","您禁止了部分必要权限，无法进入游戏，需要打开权限才能继续游戏！",permissionCallback);
			}
		}catch (PackageManager.NameNotFoundException e){
			LogUtils.e(e);
		}
	}

	protected void init (Application application) {
		// Must come before initLogMode, which reads the manifest through appContext.
		appContext = application.getApplicationContext();
		Log.v("kkk_tools","融合sdk版本："+"2.28.01");
		initLogMode(application,"CONSOLE_GAME_DEBUG_MODE");
		//读取定位信息并缓存
		String locations = LocationUtils.getLocations(application);
		SPUtils.put(application,"location_key", TextUtils.isEmpty(locations)?"0,0":locations);

		String channelName = ManifestUtils.getMetaString(application,"CONSOLE_GAME_CHANNEL_NAME");
		// Crash reporting is started for every channel except "qq"; the calls below still run for
		// that channel inside the try block.
		if(!channelName.equals("qq")) {
			CrashReport.initCrashReport(application.getApplicationContext());
		}
		OaidManager.initByManufacturer(application,channelName);
		// Pool backing startOnlineTimer; it must exist before that timer is started.
		threadPool = new ScheduledTaskPool(10);
		// Any failure while collecting crash-report user data is printed and ignored, so init
		// still finishes.
		try{
			CrashReport.setAppChannel(application,channelName);
			CrashReport.setAppVersion(application, AppUtils.getVersionName(application));
			CrashReport.putUserData(application,"CommonSdkVerison", "2.28.01");
			CrashReport.putUserData(application,"ChannelId",ManifestUtils.getMetaString(application,"CONSOLE_GAME_CHANNEL_ID"));
			CrashReport.putUserData(application,"GameId",ManifestUtils.getMetaString(application,"CONSOLE_GAME_COMMON_GAME_ID"));
			CrashReport.putUserData(application,"PackgeId",ManifestUtils.getMetaString(application,"CONSOLE_GAME_COMMON_PACKAGE_ID"));
			CrashReport.putUserData(application,"IMEI", DeviceInfoUtils.getImei(application));
			String device = DeviceUtils.getDeviceId(application);
			CrashReport.putUserData(application,"Device",device);
			// The device id doubles as the crash-report user id so reports can be matched to one
			// device.
			CrashReport.setUserId(device);
			LogUtils.d("Bugly上报，device"+device);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The config file wins: if it turns logging on, the manifest is not read. Turning logging on
	 * also turns log encryption off, and the reverse.
	 */
	private void initLogMode(Context context,String key){
		JSONObject jsonObject = DeviceUtils.loadConfigIni(context);
		boolean logMode = jsonObject.optBoolean(key);
		if (logMode) {
			LogUtils.LOG_ON = true;
			LogUtils.useEncypt = false;
		} else {
			//配置文件中未开启时，再读取manifest中的配置
			boolean console_game_debug_mode = ManifestUtils.getMetaBoolean(appContext, key);
			if(console_game_debug_mode) {
				LogUtils.LOG_ON = true;
				LogUtils.useEncypt = false;
			} else {
				LogUtils.LOG_ON = false;
				LogUtils.useEncypt = true;
			}
		}
	}

	/**
	 * The indulgence dialog needs both title and content; if either is empty the user gets the
	 * notices instead.
	 */
	protected void showIndulgenceOrNotice() {
		if(!TextUtils.isEmpty(indulgenceTitle) && !TextUtils.isEmpty(indulgenceContent)){
			indulgenceDialog = new IndulgenceDialog(activity, indulgenceTitle, indulgenceContent);
			indulgenceDialog.show();
		}else {
			showNotice();
		}
	}

	/**
	 * The notice list opens a full Activity only when initBean has been set; with an empty list it
	 * falls back to the single-notice dialog, and it shows nothing if that is null too.
	 */
	protected void showNotice() {
		if(noticeList != null && noticeList.size() > 0) {
			if(initBean != null) {
				CommonNoticeActivity.start(activity,noticeList);
			}
		} else {
			if (noticeBean != null) {
				noticeDialog = new NoticeDialog(activity,noticeBean);
				noticeDialog.show();
			}
		}
	}

	/**
	 * A builder is made on every call but only used when no dialog exists yet, so a dialog that
	 * still exists is shown again with the message it was built with.
	 */
	protected void showLoading(Context context,String message) {
		AdDialog.Builder builder = new AdDialog.Builder(context);
		builder.setMessage(message);
		builder.setCancelable(false);
		if(loadingDialog == null){
			loadingDialog = builder.create();
		}
		loadingDialog.show();
	}

	/**
	 * The field is cleared only when the dialog was showing, so the next showLoading builds a new
	 * dialog with the new message.
	 */
	protected void dismissLoading() {
		if(loadingDialog != null){
			if(loadingDialog.isShowing()){
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		}
	}

	/**
	 * When "xieyi_cfg" is missing the fields keep their earlier values; missing keys inside it
	 * become 0 or an empty string.
	 */
	protected void parseXieyiConfig(JSONObject data) {
		JSONObject xieyiCfg = data.optJSONObject("xieyi_cfg");
		if (xieyiCfg != null) {
			xieyiButton = xieyiCfg.optInt("xieyi_btn");
			privacyUrl = xieyiCfg.optString("private");
			noticeText = xieyiCfg.optString("notice");
			tipsText = xieyiCfg.optString("tips");
			permissionDesc = xieyiCfg.optString("permission_desc");
		}
	}

	/**
	 * An absent or empty "update_cfg" leaves updateBean unchanged, which is null on first use, so
	 * checkUpdate then completes at once.
	 */
	protected void parseUpdateConfig(JSONObject data) {
		JSONObject updateCfg = data.optJSONObject("update_cfg");
		if(updateCfg != null && updateCfg.length() > 0) {
			updateBean = new CommonUpdateBean();
			String title = updateCfg.optString("title");
			String content = updateCfg.optString("content");
			String url = updateCfg.optString("url");
			int is_update = updateCfg.optInt("is_update");
			String sign = updateCfg.optString("sign");
			updateBean.setTitle(title);
			updateBean.setContent(content);
			updateBean.setUrl(url);
			updateBean.setIsUpdate(is_update);
			updateBean.setSign(sign);
		}
	}

	/**
	 * A non-empty "init_notice_cfgs" array fills noticeList and skips the single
	 * "init_notice_cfg". Only the array entries carry a landscape image.
	 */
	protected void parseNoticeConfig(JSONObject data) {
		JSONArray initNoticeCfgs = data.optJSONArray("init_notice_cfgs");
		if (initNoticeCfgs != null && initNoticeCfgs.length() > 0) {
			LogUtils.d("2.24.00及以上版本使用公告数组（增加图文显示、链接跳转、可翻页）");
			noticeList = new ArrayList<>();
			for (int i = 0; i < initNoticeCfgs.length(); i++) {
				JSONObject json = initNoticeCfgs.optJSONObject(i);
				String title = json.optString("title");
				String content = json.optString("content");
				String imgPath = json.optString("image");
				String landImg = json.optString("image_land");
				String url = json.optString("url");
				String urlType = json.optString("url_type");
				CommonNoticeBean bean = new CommonNoticeBean();
				bean.setNoticeContent(content);
				bean.setNoticeTitle(title);
				bean.setNoticeImage(imgPath);
				bean.setNoticeLandImage(landImg);
				bean.setNoticeUrl(url);
				bean.setNoticeUrlType(urlType);
				noticeList.add(bean);
			}
		} else {
			LogUtils.d("2.23.25及以下版本使用单个公告（只显示文字）");
			JSONObject initNoticeCfg = data.optJSONObject("init_notice_cfg");
			if (initNoticeCfg != null && initNoticeCfg.length() > 0) {
				noticeBean = new CommonNoticeBean();
				String title = initNoticeCfg.optString("title");
				String content = initNoticeCfg.optString("content");
				String imgPath = initNoticeCfg.optString("image");
				String url = initNoticeCfg.optString("url");
				String urlType = initNoticeCfg.optString("url_type");
				noticeBean.setNoticeContent(content);
				noticeBean.setNoticeTitle(title);
				noticeBean.setNoticeImage(imgPath);
				noticeBean.setNoticeUrl(url);
				noticeBean.setNoticeUrlType(urlType);
			}
		}

	}

	/**
	 * Does nothing when there is no Activity or the privacy URL from parseXieyiConfig is empty.
	 */
	public void openPrivacyPolicy(Activity act) {
		if(act != null && !TextUtils.isEmpty(privacyUrl)){
			Intent view = new Intent(act,CommonWebActivity.class);
			view.putExtra("title","隐私政策");
			view.putExtra("url",privacyUrl);
			act.startActivity(view);
		}
    }

    public void openAgeTips(Activity act){
		if(act != null){
			if(TextUtils.isEmpty(ageUrl)){
				Toast.makeText(act,"获取适龄提醒链接失败，请尝试重启游戏",Toast.LENGTH_LONG).show();
			}else{
				Intent view = new Intent(act, CommonWebActivity.class);
				view.putExtra("title","用户提示");
				view.putExtra("url",ageUrl);
				act.startActivity(view);
			}
		}
	}

	/**
	 * The callback runs only when the response parses; on request failure or a missing key it is
	 * never called, so the caller should not wait on it.
	 */
	public void getGameGrade(final Activity activity,final CommonSDKGameGradingCallBack callback){
		GamePreRequest request = new GamePreRequest();
		request.requestEncrypted(activity, new RequestCallback() {
			@Override
			public void onSuccess(String code, String message) {
				try{
					LogUtils.d("获取游戏分级(适龄提醒)成功："+message);
					JSONObject jsonObject = new JSONObject(message);
					// getInt and getString throw when a key is missing, which lands in the catch
					// below; ageUrl changes only after both ints have parsed.
					int isOpenAge = jsonObject.getInt("is_open_age");
					int age = jsonObject.getInt("age");
					ageUrl = jsonObject.getString("age_url");
					// Only is_open_age equal to 1 reports true; any other value reports false, and
					// the age is passed either way.
					if (isOpenAge == 1) {
						if(callback != null){
							callback.finish(true,age);
						}
					} else {
						if(callback != null){
							callback.finish(false,age);
						}
					}
				}catch(Exception e){
					LogUtils.d("获取游戏分级(适龄提醒)成功，数据解析失败："+e.getMessage());
					e.printStackTrace();
				}
			}
			@Override
			public void onFail(String code, String message) {
				LogUtils.d("获取游戏分级(适龄提醒)失败："+message);
			}
		});
	}

	/**
	 * The stored title and content change only when is_indulgence is 1 and the notice object is
	 * non-empty; otherwise earlier values stay and showIndulgenceOrNotice uses them.
	 */
	protected void parseIndulgence(JSONObject data) {
		LogUtils.d("实名完成后解析防沉迷提示信息");
		int isIndulgence = data.optInt("is_indulgence");
		JSONObject indulgenceNotice = data.optJSONObject("indulgence_notice");
		if(isIndulgence == 1 && indulgenceNotice != null && indulgenceNotice.length() > 0){
			//保存防沉迷提示内容
			indulgenceTitle = indulgenceNotice.optString("indulgence_title");
			indulgenceContent = indulgenceNotice.optString("indulgence_content");
		}
	}

	public void share(Activity activity,CommonShareInfoBean bean) {

	}

	/**
	 * Runs first at once and then every onlineReportInterval seconds, each time claiming that many
	 * seconds online. For example, with 300 the reports go at 0 s, 300 s and 600 s, each saying
	 * 300.
	 */
	protected void startOnlineTimer(){
		threadPool.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				LogUtils.d("触发在线时长统计接口!");
				OnlineTimeRequest request = new OnlineTimeRequest();
				request.setUserId(userId);
				request.setUuid(userUuid);
				request.setOnlineTime(onlineReportInterval);
				request.requestEncrypted(appContext, new RequestCallback() {
					@Override
					public void onSuccess(String code, String message) {
						LogUtils.d("成功通知服务器统计在线时长：code = "+code+",message = "+message);
					}
					@Override
					public void onFail(String code, String message) {
						LogUtils.e("通知服务器统计在线时长：code = "+code+",message = "+message);
						// Code 2001 shuts the pool down for good, so no further reports are sent,
						// and it shows a dialog with the flag set to true. Code 2100 shows a
						// dialog but keeps the timer running.
						if(code.equals("2001")){
							threadPool.shutdown();
							TipDialog confirm = new TipDialog(activity,"提示",message,true);
							confirm.show();
						}else if(code.equals("2100")){
							TipDialog confirm = new TipDialog(activity,"提示",message,false);
							confirm.show();
						}
					}
				});
			}
		},0,onlineReportInterval, TimeUnit.SECONDS);
	}

	/**
	 * Silently does nothing while BindStateChecker reports blocked. Otherwise it asks the user for
	 * a code and, on success, passes the server message to payComplete.
	 */
	public void supplyOrder(final Activity act) {
		LogUtils.d("supplyOrder");
		if(!BindStateChecker.isBlocked()){
			if(gameType == 1){
				ToastHelper.makeText(act,"该方法仅限单机游戏使用!",Toast.LENGTH_SHORT).show();
			}else{
				SupplyOrderDialog dialog = new SupplyOrderDialog(act);
				dialog.setCallback(new SupplyOrderDialog.SupplyOrderCallback() {
					@Override
					public void onSubmit(String code) {
						SecretCodeRequest request = new SecretCodeRequest();
						request.setUserId(userId);
						request.setUuid(userUuid);
						request.setSecretCode(code);
						request.requestEncrypted(act, new RequestCallback() {
							@Override
							public void onSuccess(String code, String message) {
								LogUtils.d("code = "+code+",message = "+message);
								sdkCallback.payComplete(message);
							}

							@Override
							public void onFail(String code, String message) {
								LogUtils.e("code = "+code+",message = "+message);
								ToastHelper.makeText(act,message,Toast.LENGTH_SHORT).show();
							}
						});
					}
				});
				dialog.show();
			}
		}
	}

	/**
	 * Builds four characters from two-byte GBK codes: the high byte is 176 to 214 and the low byte
	 * is 161 to 253. For example, 176 and 161 decode as one character.
	 */
	private String randomName(){
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < 4; i++) {
            try {
                Random random = new Random();
                int highPos = (176 + Math.abs(random.nextInt(39)));    //GBK汉字的高位字节（区码）
                int lowPos = (161 + Math.abs(random.nextInt(93)));     //GBK汉字的低位字节（位码）
                byte[] bytes = new byte[2];
                // byteValue keeps the low 8 bits, so 176 becomes -80 as a signed byte; the GBK
                // decoder still reads it as 0xB0.
                bytes[0] = Integer.valueOf(highPos).byteValue();
                bytes[1] = Integer.valueOf(lowPos).byteValue();
                String ssd = new String(bytes, "GBK");     //两个字节组成一个汉字
                sb.append(ssd);
            } catch (UnsupportedEncodingException e) {
                LogUtils.e(e);
                sb.append("默认值");
                break;
            }
        }
        return sb.toString();
	}

	/**
	 * Each of role id, role name, server id and server name is resolved in the same order: the
	 * value in the bean, then the last stored value, then a random one. The result is always
	 * written back, so later calls with empty fields reuse it.
	 */
	protected void saveRoleInfo(Activity activity,CommonRoleBean bean){
		if(bean == null){
			// A null bean is replaced by an empty one, so every field falls through to the stored
			// or random values.
			bean = new CommonRoleBean();
		}
		String roleId = bean.getRoleId();
		String roleName = bean.getRoleName();
		if(roleConfigSwitch == 0){
			LogUtils.d("后台角色配置开关状态为：关");
		}else{
			LogUtils.d("后台角色配置开关状态为：开");
		}
		if(TextUtils.isEmpty(roleId)){
			roleId = (String) SPUtils.get(activity,"common_role_id","");
			if(TextUtils.isEmpty(roleId)){
				// The first 16 characters of a UUID string include two hyphens, for example
				// "3f2a9c1e-7b4d-4a".
				roleId = UUID.randomUUID().toString().substring(0,16);
			}
			bean.setRoleId(roleId);
		}
		LogUtils.d("roleId = "+roleId);
		SPUtils.put(activity,"common_role_id",roleId);
		if(TextUtils.isEmpty(roleName)){
			roleName = (String) SPUtils.get(activity,"common_role_name","");
			if(TextUtils.isEmpty(roleName)){
				roleName = randomName();
			}
			bean.setRoleName(roleName);
		}
		LogUtils.d("roleName = "+roleName);
		SPUtils.put(activity,"common_role_name",roleName);

		String serverId = bean.getServerId();
		String serverName = bean.getServerName();
		if(serverConfigSwitch == 0){
			LogUtils.d("后台区服配置开关状态为：关");
		}else{
			LogUtils.d("后台区服配置开关状态为：开");
		}
		if(TextUtils.isEmpty(serverId)){
			serverId = (String) SPUtils.get(activity,"common_server_id","");
			if(TextUtils.isEmpty(serverId)){
				serverId = UUID.randomUUID().toString().substring(0,16);
			}
			bean.setServerId(serverId);
		}
		LogUtils.d("serverId = "+serverId);
		SPUtils.put(activity,"common_server_id",serverId);
		if(TextUtils.isEmpty(serverName)){
			serverName = (String) SPUtils.get(activity,"common_server_name","");
			if(TextUtils.isEmpty(serverName)){
				serverName = randomName();
			}
			bean.setServerName(serverName);
		}
		LogUtils.d("serverName = "+serverName);
		SPUtils.put(activity,"common_server_name",serverName);
		// Shared with reportGameEnter, exchangeGiftCode, uploadEvent and openFaq, which send it
		// with their requests.
		roleBean = bean;
	}

	/**
	 * Uses the plain request call rather than requestEncrypted. Outcomes are only logged, and
	 * roleBean is null unless saveRoleInfo ran first.
	 */
	public void reportGameEnter(Activity act){
		GameFirstLogRequest request = new GameFirstLogRequest();
		request.setUserId(userId);
		request.setUuid(userUuid);
		request.setRoleBean(roleBean);
		request.request(act, new RequestCallback() {
			@Override
			public void onSuccess(String code, String message) {
				LogUtils.d("首次进入游戏画面打点成功");
			}
			@Override
			public void onFail(String code, String message) {
				LogUtils.e("首次进入游戏画面打点打点失败：code = "+code+", message = "+message);
			}
		});
	}

	/**
	 * Blocked state or gameType 1 stops the call before any request. On success only a toast is
	 * shown; the game callback is not invoked.
	 */
	public void deliverGoods(Activity activity,String cpOrderId,String code){
		LogUtils.d("deliveryNotice");
		if(!BindStateChecker.isBlocked()){
			if(gameType == 1){
				ToastHelper.makeText(activity,"该方法仅限单机游戏使用!",Toast.LENGTH_SHORT).show();
			}else{
				SecretNotifyRequest request = new SecretNotifyRequest();
				request.setUserId(userId);
				request.setUuid(userUuid);
				request.setOrderId(cpOrderId);
				request.setSecretCode(code);
				request.request(activity, new RequestCallback() {
					@Override
					public void onSuccess(String code, String message) {
						ToastHelper.makeText(activity,"服务器已接收到CP发货通知!",Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFail(String code, String message) {
						LogUtils.e("code = "+code+",message = "+message);
						ToastHelper.makeText(activity,message,Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}

	/**
	 * Sends the gift code with the current role. On success the raw server message goes to
	 * exchangeGift after a toast; on failure the server message is shown as a toast.
	 */
	public void exchangeGiftCode(Activity activity,String code){
		if(!BindStateChecker.isBlocked()){
			GiftCodeRequest request = new GiftCodeRequest();
			request.setRole(roleBean);
			request.setUserId(userId);
			request.setUuid(userUuid);
			request.setGiftCode(code);
			request.requestEncrypted(activity, new RequestCallback() {
				@Override
				public void onSuccess(String code, String message) {
					LogUtils.d("code = "+code+",message = "+message);
					ToastHelper.makeText(activity,"兑换成功",Toast.LENGTH_SHORT).show();
					sdkCallback.exchangeGift(message);
				}

				@Override
				public void onFail(String code, String message) {
					LogUtils.e("code = "+code+",message = "+message);
					ToastHelper.makeText(activity,message,Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * The varargs extras are handed to the request as given; zero extras is allowed.
	 */
	public void uploadEvent(Activity activity,String eventName,String... event){
		EventRequest request = new EventRequest();
		request.setEvent(eventName);
		request.setUserId(userId);
		request.setUuid(userUuid);
		request.setRole(roleBean);
		request.setExtras(event);
		request.request(activity, new RequestCallback() {
			@Override
			public void onSuccess(String code, String message) {
				LogUtils.d("事件上传成功");
			}
			@Override
			public void onFail(String code, String message) {
				LogUtils.e("事件上传失败：code = "+code+", message = "+message);
			}
		});
	}

	/**
	 * On success the raw server response is forwarded to payHistory for the game to parse.
	 */
	public void payOrder(Activity act, CommonPayInfoBean payInfoBean){
		if(!BindStateChecker.isBlocked()){
			PayHistoryRequest request = new PayHistoryRequest();
			request.setPayInfo(payInfoBean);
			request.setUserId(userId);
			request.setUuid(userUuid);
			request.requestEncrypted(act, new RequestCallback() {
				@Override
				public void onSuccess(String code, String message) {
					LogUtils.d("code = "+code+",message = "+message);
					sdkCallback.payHistory(message);
				}
				@Override
				public void onFail(String code, String message) {
					LogUtils.e("code = "+code+",message = "+message);
					ToastHelper.makeText(act,message,Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Same flow as payOrder, but the response is forwarded to rebateComplete.
	 */
	public void rebateOrder(Activity act, CommonRebateBean rebateBean){
		if(!BindStateChecker.isBlocked()){
			RebateRequest request = new RebateRequest();
			request.setRebate(rebateBean);
			request.setUserId(userId);
			request.setUuid(userUuid);
			request.requestEncrypted(act, new RequestCallback() {
				@Override
				public void onSuccess(String code, String message) {
					LogUtils.d("code = "+code+",message = "+message);
					sdkCallback.rebateComplete(message);
				}
				@Override
				public void onFail(String code, String message) {
					LogUtils.e("code = "+code+",message = "+message);
					ToastHelper.makeText(act,message,Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * No network call happens here: buildRequest only builds a URL carrying the user and role
	 * keys, and the FAQ Activity loads it.
	 */
	public void openFaq(Activity act){
		if(!BindStateChecker.isBlocked()){
			FaqRequest request = new FaqRequest();
			request.setUserId(userId);
			request.setUuid(userUuid);
			request.setRoleBean(roleBean);
			String url = request.buildRequest(act);
			Intent faq = new Intent(act, CommonWebActivity.class);
			faq.putExtra("url",url);
			act.startActivity(faq);
		}
	}

	public void showUnopenedToast(Activity activity){
		ToastHelper.makeText(activity,"暂未开放!",Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows the same text as showUnopenedToast.
	 */
	public void showComingSoonToast(Activity activity){
		ToastHelper.makeText(activity,"暂未开放!",Toast.LENGTH_SHORT).show();
	}

	/**
	 * Reads the value login stored, not the field, so it returns "0" before any login and survives
	 * process restarts.
	 */
	public String getUserUuid(Activity act) {
		return (String) SPUtils.get(act,"common_user_id_key","0");
	}

	/**
	 * user_id and uuid are required, and so is real_name_cfg when a reminder is due: if one is
	 * missing the JSONException path reports a message instead of onReport. user_id and uuid are
	 * cached in preferences for later sessions.
	 */
	protected void login(String content,final StatsCallback callback){
		try {
			JSONObject jsonObject = new JSONObject(content);
			userId = jsonObject.getString("user_id");
			SPUtils.put(appContext,"channel_user_id_key",userId);
			userUuid = jsonObject.getString("uuid");
			SPUtils.put(appContext,"common_user_id_key",userUuid);
			// The observer must be attached before showIndulgenceTips below, because that call
			// reaches it and runs parseIndulgence and then showIndulgenceOrNotice.
			CommonSubject.newInstance().attachIndulegenceObserver(new CommonIndulgenceObserver() {
				@Override
				public void indulegenceGoNotice(String content) {
					LogUtils.d("显示公告");
					showNotice();
				}
				@Override
				public void showIndulgenceTips(String content) {
					LogUtils.d("显示防沉迷提示");
					try{
						JSONObject data = new JSONObject(content);
						parseIndulgence(data);
						showIndulgenceOrNotice();
					}catch (JSONException e){
						LogUtils.e(e);
					}
				}
			});
			int is_indulgence = jsonObject.optInt("is_indulgence");
			int realNameStatus = jsonObject.optInt("real_name_status");
			int remindStatus = jsonObject.optInt("remind_status");
			String realName = jsonObject.optString("real_name");
			String idCard = jsonObject.optString("id_card");
			JSONObject realNameTipsJson = jsonObject.optJSONObject("real_name_tips");
			if (realNameTipsJson != null) {
				String title = realNameTipsJson.optString("title");
				String tipsContent = realNameTipsJson.optString("content");
				String desc = realNameTipsJson.optString("desc");
				String btn = realNameTipsJson.optString("btn");
				// Writes through activity, so initSdk must have set it before login.
				SPUtils.put(activity, "common_real_name_tips_title", title);
				SPUtils.put(activity, "common_real_name_tips_content", tipsContent);
				SPUtils.put(activity, "common_real_name_tips_desc", desc);
				SPUtils.put(activity, "common_real_name_tips_btn", btn);
			}
			// The dialog opens only when the real-name switch is not 1, the user is not verified
			// (status 0) and a reminder is due. In that case the dialog gets the StatsCallback and
			// onReport is not called here.
			if (realNameSwitch != 1 && realNameStatus == 0 && remindStatus != 0) { // 未实名且需要提醒时，打开实名弹窗
				JSONObject realNameCfg = jsonObject.getJSONObject("real_name_cfg");
				String title = realNameCfg.optString("title");
				String dialogContent = realNameCfg.optString("content");
				String btn_confirm = realNameCfg.optString("btn_confirm");
				String btn_cancel = realNameCfg.optString("btn_cancel");
				RealNameDialog dialog = new RealNameDialog(activity, title, dialogContent, btn_confirm, btn_cancel, remindStatus);
				dialog.setCallback(callback);
				dialog.show();
			} else {
				CommonSubject.newInstance().showIndulgenceTips(jsonObject.toString());
				callback.onReport(is_indulgence,realNameStatus,realName,idCard);
			}
		} catch (JSONException e) {
			LogUtils.e(e);
			callback.onMessage("融合服务器登录接口：实名认证相关数据异常！");
		}
	}

	/**
	 * A forced update (isUpdate not 0) always shows the dialog. An optional one shows at most once
	 * per 86,400,000 ms, which is 24 hours: with the stored default of 0 the first check always
	 * shows, and a check 23 hours after the last shown one completes at once.
	 */
	protected void checkUpdate(UpdateCheckCallback callback){
		if(updateBean != null){
			if(updateBean.getIsUpdate() == 0){
				//非强制更新
				long currentTime = System.currentTimeMillis();
				Object lastTime = SPUtils.get(appContext,"update_last_time_key",0L);
				long lastTimeLong = 0;
				if(lastTime != null){
					lastTimeLong = (long)lastTime;
				}
				//两次更新间隔超过24小时才再次弹出弹窗
				if(currentTime - lastTimeLong >= 24 * 60 * 60 * 1000) {
					// The time is saved before the dialog opens, so the 24-hour window counts from
					// when it was shown, whatever the user picks.
					SPUtils.put(appContext,"update_last_time_key",currentTime);
					showUpdateDialog(callback);
				}else{
					callback.onComplete();
				}
			}else{
				showUpdateDialog(callback);
			}
		} else {
			callback.onComplete();
		}

	}

	public String getSdkVersion(Activity activity){
		return "2.28.01";
	}

	/**
	 * Same effect as setActivity; both only swap the Activity used by later dialogs.
	 */
	protected void resetActivity(Activity activity){
		this.activity = activity;
	}

	protected void setActivity(Activity activity){
		this.activity = activity;
	}

	/**
	 * The dialog is built once, holding the first Activity, updateBean and callback; later calls
	 * show that same dialog again.
	 */
	private void showUpdateDialog(UpdateCheckCallback callback){
		if(updateDialog == null){
			updateDialog = new UpdateDialog(activity,updateBean);
			updateDialog.setCallback(callback);
		}
		updateDialog.show();
	}


}
