/*
 * Builds the login choices from a server config and a saved-account file, shows either a
 * saved-account list or a login panel, and turns a QQ or WeChat sign-in into a JSON payload passed
 * to KkkAccountCenter.submitBind. showLogin is the entry point: it reloads accounts, derives
 * typeList, filters the accounts by it and picks a dialog. That dialog's callbacks lead back into
 * loginQq, loginWechat, the text input dialog or PhoneNumberActivity. QQ sign-in runs as a chain
 * of three listeners that share the openId, unionId and nickname fields, and it needs the host
 * activity to forward results through onActivityResult. WeChat either hands off to the installed
 * app or, without it, fetches a ticket, signs it and shows a QR code in the login panel.
 */
package com.veldeza.game.kkk.flow;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import cn.kkk.tools.FileUtils;
import cn.kkk.tools.LogUtils;
import cn.kkk.tools.SDCardUtils;
import cn.kkk.tools.SPUtils;
import cn.kkk.tools.encryption.Base64Utils;
import cn.kkk.tools.network.HttpUtils;
import cn.kkk.tools.network.ResponseCallBackListener;
import cn.kkk.tools.okhttp.OkHttpUtil;
import cn.kkk.tools.okhttp.ResultCallback;

import com.veldeza.game.common.sdk.helper.BindStateChecker;
import com.veldeza.game.common.sdk.widget.ToastHelper;
import com.veldeza.game.kkk.activity.PhoneNumberActivity;
import com.veldeza.game.kkk.entity.UserAccount;
import com.veldeza.game.kkk.account.KkkAccountCenter;
import com.veldeza.game.kkk.ui.AccountListDialog;
import com.veldeza.game.kkk.ui.LoginDialog;
import com.veldeza.game.kkk.ui.TextInputDialog;
import com.veldeza.game.kkk.util.SignatureUtils;
import com.tencent.connect.UnionInfo;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyLogin {
	/**
	 * Option keys ("phone", "wx", "qq", "account") in the order buildLoginTypes produced them; the
	 * QR code path reuses them when it redraws the login panel.
	 */
	private List<String> typeList;
	/**
	 * Saved accounts left after filterAccounts has removed any whose type is not offered; null
	 * when the file is missing, empty or unreadable.
	 */
	private ArrayList<UserAccount> accountList;
	/**
	 * Last flag passed to showLogin; the dialog callbacks read this field rather than the argument
	 * they were built with.
	 */
	private boolean autoLogin;
	private AccountListDialog accountDialog;
	private LoginDialog loginDialog;

	/**
	 * Sends whatever text the user types straight to submitBind, unlike the QQ and WeChat paths,
	 * which send a JSON object.
	 */
	private void showInputDialog() {
		TextInputDialog textInputDialog = new TextInputDialog(activity);
		textInputDialog.setListener(new TextInputDialog.TextInputListener() {
			@Override
			public void onTextEntered(String text) {
				KkkAccountCenter.getInstance().submitBind(text);
			}
		});

		textInputDialog.show();

	}

	private IWXAPI wxApi;
	Tencent tencent;
	/**
	 * wxAppId feeds both the installed-app path and every URL and signature in the QR code path.
	 */
	String wxAppId;
	String wxAppSecret;
	String qqAppId;
	/**
	 * Last WeChat QR code image, kept so a repeat request with the same ticket can reshow it
	 * without a new auth call; cleared when an auth attempt finishes.
	 */
	private Bitmap qrCode;
	Activity activity;
	private JSONArray config;
	/**
	 * When equal to 1, buildLoginTypes appends the "account" option; any other value leaves it
	 * out.
	 */
	private int visitorEnabled;

	public ThirdPartyLogin(Activity activity, JSONArray config, int visitorEnabled) {
		super();
		this.activity = activity;
		this.config = config;
		this.visitorEnabled = visitorEnabled;
		// Both SDKs are set up at construction, so wxApi and tencent are assigned before any login
		// method runs.
		initSdk();
	}

	private void initSdk() {
		try {
			wxAppId = (String) SPUtils.get(activity, "wechat_app_id_key", "");
			wxAppSecret = (String) SPUtils.get(activity, "wechat_app_secret_key", "");
			qqAppId = (String) SPUtils.get(activity, "qq_app_id_key", "");
			wxApi = WXAPIFactory.createWXAPI(activity,
					wxAppId,
					false);
			wxApi.registerApp(wxAppId);
			tencent = Tencent.createInstance(qqAppId, activity.getApplicationContext());
		} catch (Exception e) {
			LogUtils.e(e);
		}

	}

	// 判断 TIM 是否安装
	private boolean isTimInstalled() {
		boolean isInstall = false;
		try {
			// getPackageInfo throws NameNotFoundException for an absent package, which leaves
			// isInstall false.
			PackageInfo pi = activity.getPackageManager().getPackageInfo(
					"com.tencent.tim", 0);
			isInstall = pi != null;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return isInstall;
	}


	public void loginQq() {
		// Either client is accepted; with neither installed, only a toast is shown and no login
		// starts.
		if (tencent.isQQInstalled(activity) || isTimInstalled()) {
			if (!tencent.isSessionValid()) {
				tencent.login(activity, "all", qqLoginListener);
			} else {
				// A cached session is dropped and a fresh sign-in started, which goes on to bind.
				tencent.logout(activity);
				tencent.login(activity, "all", qqLoginListener);
			}
		} else {
			Toast.makeText(activity, "请先安装QQ客户端", Toast.LENGTH_SHORT).show();
		}
	}


	public void loginWechat() {
		// Without the WeChat app, a QR code flow runs as nested async calls: a client-credential
		// token, then an SDK ticket, then a signed DiffDevOAuth request whose QR code is shown in
		// the login panel.
		if (!wxApi.isWXAppInstalled()) {
			//未安装微信客户端，弹出扫一扫界面
			String url = "https://api.weixin.qq.com/cgi-bin/token?grant_type=client_credential"
					+ "&appid="
					+ wxAppId
					+ "&secret="
					+ wxAppSecret;
			OkHttpUtil.getAsyn(url, new ResultCallback() {
				@Override
				public void onError(Request request, Exception e) {
					LogUtils.e(e);
					ToastHelper.makeText(activity, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onResponse(String response) {
					try {
						JSONObject jsonobject = new JSONObject(response);
						// optString does not throw on a missing key, so an error reply still leads
						// on to the ticket request.
						String accessToken = jsonobject.optString("access_token");
						String sdkUrl = "https://api.weixin.qq.com/cgi-bin/ticket/getticket?access_token=" + accessToken + "&type=2";
						OkHttpUtil.getAsyn(sdkUrl, new ResultCallback() {
							@Override
							public void onError(Request request, Exception e) {
								LogUtils.e(e);
								ToastHelper.makeText(activity, "请先安装微信客户端", Toast.LENGTH_SHORT).show();

							}

							@Override
							public void onResponse(String sdkTicketResponse) {
								try {
									JSONObject jsonobject = new JSONObject(sdkTicketResponse);
									String ticket = jsonobject.optString("ticket");
									// With a cached image and a ticket equal to the previous one,
									// the old QR code is reshown and no new auth request is made.
									if (qrCode != null && sdkTicket.equals(ticket)) {
										showLoginPanel(typeList, false, true, true);
										loginDialog.setQrCode(qrCode);
										return;
									}
									sdkTicket = ticket;
									StringBuffer noncestr = new StringBuffer();
									Random random = new Random();
									// The nonce is eight random decimal digits, giving a string
									// such as "30718254".
									for (int i = 0; i < 8; i++) {
										noncestr.append(random.nextInt(10));
									}
									String nonce = noncestr.toString();

									// 以秒计时
									long epoch = System.currentTimeMillis() / 1000;
									String timestamp = String.valueOf(epoch);
									// Parameters are joined in the fixed order appid, noncestr,
									// sdk_ticket, timestamp before signing, e.g.
									// appid=A&noncestr=30718254&sdk_ticket=T&timestamp=12345, and
									// the signature covers exactly this string.
									StringBuffer buffStr = new StringBuffer();
									buffStr.append("appid=");
									buffStr.append(wxAppId);
									buffStr.append("&noncestr=");
									buffStr.append(nonce);
									buffStr.append("&sdk_ticket=");
									buffStr.append(sdkTicket);
									buffStr.append("&timestamp=");
									buffStr.append(timestamp);
									String signature = SignatureUtils.sign(buffStr.toString());
									LogUtils.d("signature = " + signature);

									DiffDevOAuthFactory.getDiffDevOAuth().auth(wxAppId, "snsapi_userinfo",
											nonce, timestamp, signature, new OAuthListener() {
												//授权登陆二维码回调
												@Override
												public void onAuthGotQrcode(String qrcodeImgPath, byte[] imgBuf) {
													LogUtils.d("onAuthGotQrcode qrcodeImgPath = " + qrcodeImgPath);
													// The image bytes become a Bitmap; the login panel
													// is rebuilt with initWx true and the code is placed
													// on it.
													qrCode = BitmapFactory.decodeByteArray(imgBuf, 0, imgBuf.length);
													showLoginPanel(typeList, false, true, true);
													loginDialog.setQrCode(qrCode);
												}

												//扫描二维码后执行的回调
												@Override
												public void onQrcodeScanned() {

												}

												//授权完成执行的回调
												@Override
												public void onAuthFinish(OAuthErrCode oAuthErrCode, String msg) {
													LogUtils.d("onAuthFinish oAuthErrCode = " + oAuthErrCode.toString());
													// The code is used up with this attempt, so the next one asks for a new code.
													qrCode = null;
													// msg is used as the authorization code in the
													// exchange for a user access token, whose reply goes
													// to handleWechatToken.
													String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
															+ wxAppId
															+ "&secret="
															+ wxAppSecret
															+ "&code="
															+ msg
															+ "&grant_type=authorization_code";
													OkHttpUtil.getAsyn(url, new ResultCallback() {
														@Override
														public void onError(Request request, Exception e) {
															LogUtils.e(e);
															ToastHelper.makeText(activity, "登录失败，请重试！", Toast.LENGTH_SHORT).show();
														}

														@Override
														public void onResponse(String response) {
															try {
																handleWechatToken(response);
															} catch (JSONException e) {
																LogUtils.e(e);
															}
														}
													});
												}
											});
								} catch (JSONException e) {
									LogUtils.e(e);
									ToastHelper.makeText(activity, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
								}
							}
						});
					} catch (Exception e) {
						LogUtils.e(e);
						ToastHelper.makeText(activity, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
					}
				}
			});

		} else {
			//安装微信客户端，直接拉起授权
			SendAuth.Req req = new SendAuth.Req();
			// With the app installed, the request goes to it through wxApi; sendReq's boolean
			// result is only logged, and the app's reply is not handled in this class.
			req.scope = "snsapi_userinfo";
			req.state = "sdk_wechat";
			LogUtils.d("wechat commonLogin before");
			LogUtils.d("wechat commonLogin after :" + wxApi.sendReq(req));
		}
	}

	/**
	 * Recomputes accounts and options on each call, then shows the account list when at least one
	 * account survives filtering, otherwise the login panel with no last account.
	 */
	public void showLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
		accountList = loadAccounts(activity);
		typeList = buildLoginTypes(config, visitorEnabled);
		filterAccounts(accountList, typeList);
		if (accountList != null && accountList.size() > 0) {
			showAccountDialog(accountList, autoLogin);
		} else {
			showLoginPanel(typeList, false, autoLogin, false);
		}
	}

	private void showAccountDialog(ArrayList<UserAccount> list, boolean autoLogin) {
		// A new dialog is built only when none is showing, so repeated calls do not stack dialogs;
		// a dialog already showing keeps its old list.
		if (accountDialog == null || !accountDialog.isShowing()) {
			accountDialog = new AccountListDialog(activity, list, new AccountListDialog.AccountListListener() {
				@Override
				public void onQqLogin(UserAccount account) {
					loginQq();
				}

				@Override
				public void onWechatLogin(UserAccount account) {
					loginWechat();
				}


				@Override
				public void onInputDialog(UserAccount account) {
					showInputDialog();
				}

				@Override
				public void onAccountSelected(UserAccount account) {
					// The phone screen opens only when BindStateChecker reports no binding,
					// passing the account's phone as the "tel" extra.
					if (!BindStateChecker.isBound()) {
						Intent intent = new Intent(activity, PhoneNumberActivity.class);
						intent.putExtra("tel", account.getPhone());
						activity.startActivity(intent);
					}
				}

				@Override
				public void onBack() {
					// Going back shows the login panel with hasLastAccount true whenever saved
					// accounts exist, so onAccountList can return to this list.
					showLoginPanel(typeList, accountList != null && accountList.size() > 0, ThirdPartyLogin.this.autoLogin, false);
				}
			}, autoLogin);
			accountDialog.show();
		}
	}



	/**
	 * 判断微信请求是否成功
	 */
	private boolean isSuccessResponse(String response) {
		// Any reply containing the text errcode or errmsg anywhere counts as a failure; the JSON
		// is not parsed for this check.
		return !response.contains("errcode") && !response.contains("errmsg");
	}

	private void showLoginPanel(List<String> typeList, boolean hasLastAccount, boolean supportAutoLogin, boolean initWx) {
		// A visible panel is dismissed first so only one LoginDialog shows at a time; a hidden one
		// is simply replaced.
		if (loginDialog != null && loginDialog.isShowing()) {
			loginDialog.dismiss();
			loginDialog = null;
		}
		loginDialog = new LoginDialog(activity, typeList, new LoginDialog.LoginDialogListener() {
			@Override
			public void onQqLogin() {
				loginQq();
			}

			@Override
			public void onWechatLogin() {
				loginWechat();
			}

			@Override
			public void onInputDialog() {
				showInputDialog();
			}

			@Override
			public void onPhoneLogin() {
				Intent intent = new Intent(activity, PhoneNumberActivity.class);
				activity.startActivity(intent);
			}

			@Override
			public void onAccountList() {
				showAccountDialog(accountList, autoLogin);
			}
		}, hasLastAccount, supportAutoLogin, initWx);
		loginDialog.show();
	}

	public void dismissDialogs() {
		// Each reference is cleared only when its dialog was showing.
		if (accountDialog != null && accountDialog.isShowing()) {
			accountDialog.dismiss();
			accountDialog = null;
		}
		if (loginDialog != null && loginDialog.isShowing()) {
			loginDialog.dismiss();
			loginDialog = null;
		}
	}


	private ArrayList<UserAccount> loadAccounts(Activity activity) {
		ArrayList<UserAccount> accountList = null;
		try {
			// The path is the SD card root plus the package name and a fixed file name; its
			// contents are Base64 that decodes to a JSON array of account objects.
			String userInfoPath = SDCardUtils.getSDCardPath() + activity.getPackageName() + File.separator + "dl_kkk_user_info.properties";
			String json = new String(Base64Utils.decode(FileUtils.readFile(userInfoPath)));
			if (TextUtils.isEmpty(json)) {
				accountList = null;
			} else {
				JSONArray array = new JSONArray(json);
				List<JSONObject> list = new ArrayList<>();
				for (int i = 0; i < array.length(); i++) {
					list.add(array.optJSONObject(i));
				}
				// Sorts by login_num descending, then by timestamp descending; e.g. counts 5 and 3
				// put the 5 first, while equal counts put the larger timestamp first.
				Collections.sort(list, new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject lhs, JSONObject rhs) {
						// The starting value is overwritten in every branch below.
						int result = -1;
						int lLoginNum = lhs.optInt("login_num");
						int rLoginNum = rhs.optInt("login_num");

						if (lLoginNum > rLoginNum) {
							// 倒叙排序
							result = -1;
						} else if (lLoginNum < rLoginNum) {
							// 倒叙排序
							result = 1;
						} else {
							long lLogintime = lhs.optLong("timestamp");
							long rLogintime = rhs.optLong("timestamp");

							if (lLogintime > rLogintime) {
								// 倒叙排序
								result = -1;
							} else if (lLogintime < rLogintime) {
								// 倒叙排序
								result = 1;
							} else {
								result = 0;
							}
						}
						return result;
					}
				});

				accountList = new ArrayList<>();
				for (int i = 0; i < list.size(); i++) {
					JSONObject jsonObject = list.get(i);
					String loginType = jsonObject.optString("login_type");
					// Only uuid, user_id, login_type, user_name and guid are copied into each
					// UserAccount.
					UserAccount account = new UserAccount();
					account.setUuid(jsonObject.optString("uuid"));
					account.setUserId(jsonObject.optString("user_id"));
					account.setLoginType(loginType);
					account.setUserName(jsonObject.optString("user_name"));
					account.setGuid(jsonObject.optString("guid"));
					accountList.add(account);
				}
			}
		} catch (Exception e) {
			// Any failure, from a missing file to malformed JSON, yields null rather than a
			// partial list.
			e.printStackTrace();
			accountList = null;
		}

		return accountList;
	}

	private List<String> buildLoginTypes(JSONArray config, int visitorEnabled) {
		List<String> typeList = new ArrayList<>();
		// Options follow the config array order; ids 3, 2 and 1 map to phone, wx and qq, and other
		// ids add nothing. For example, ids [2, 3] with visitorEnabled 1 give [wx, phone,
		// account].
		if (config != null && config.length() > 0) {
			for (int i = 0; i < config.length(); i++) {
				JSONObject jsonObject = config.optJSONObject(i);
				int type = jsonObject.optInt("id");
				switch (type) {
					case 3:
						typeList.add("phone");
						break;
					case 2:
						typeList.add("wx");
						break;
					case 1:
						typeList.add("qq");
						break;
				}
			}
			if (visitorEnabled == 1) {
				typeList.add("account");
			}
		} else {
			// With no config at all, phone is the default option.
			typeList.add("phone");
			if (visitorEnabled == 1) {
				typeList.add("account");
			}
		}
		return typeList;
	}


	/**
	 * Filters the given list in place and returns the same reference; null or empty input, or a
	 * null or empty typeList, leaves it unchanged.
	 */
	public ArrayList<UserAccount> filterAccounts(ArrayList<UserAccount> accountList, List<String> typeList) {
		if (accountList != null && accountList.size() > 0) {
			if (typeList != null && typeList.size() > 0) {
				// Walks backwards so that remove(i) does not shift entries not yet checked.
				for (int i = accountList.size() - 1; i >= 0; i--) {
					String currentType;
					// Types "1", "2" and "3" map to qq, wx and phone, and anything else counts as
					// account; e.g. a type "2" account is dropped when typeList is [phone,
					// account].
					if (TextUtils.equals("1", accountList.get(i).getLoginType())) {
						currentType = "qq";
					} else if (TextUtils.equals("2", accountList.get(i).getLoginType())) {
						currentType = "wx";
					} else if (TextUtils.equals("3", accountList.get(i).getLoginType())) {
						currentType = "phone";
					} else {
						currentType = "account";
					}
					if (!typeList.contains(currentType)) {
						accountList.remove(i);
					}
				}
			}
		}
		return accountList;
	}

	/**
	 * The host activity has to forward its results here for the QQ SDK to deliver the login
	 * outcome to qqLoginListener.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// QQ login and app bar request codes
		if (requestCode == 11101 ||
				requestCode == 10102) {
			Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
		}
	}

	/**
	 * The three listeners form a chain: login result, then union id, then user info, each step
	 * started by the one before it.
	 */
	IUiListener qqLoginListener = new QqLoginListener();
	IUiListener qqUnionListener = new QqUnionListener();
	IUiListener qqUserInfoListener = new QqUserInfoListener();

	class QqLoginListener extends BaseQqListener {

		@Override
		protected void handleResult(JSONObject values) {
			// Token and openid are stored on the Tencent instance only when all three values are
			// non-empty; the union id is then requested with that token.
			try {
				String token = values.getString("access_token");
				String expires = values.getString("expires_in");
				String openId = values.getString("openid");

				LogUtils.d("expires = " + expires + "," + "openId = " + openId);
				if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
						&& !TextUtils.isEmpty(openId)) {
					tencent.setAccessToken(token, expires);
					tencent.setOpenId(openId);
				}
				UnionInfo mUnionInfo = new UnionInfo(activity, tencent.getQQToken());
				mUnionInfo.getUnionId(qqUnionListener);

			} catch (Exception e) {
				LogUtils.e(e);
				ToastHelper.makeText(activity, "QQ登录失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	String openId;
	String unionId;
	String nickname;

	class QqUnionListener extends BaseQqListener {
		@Override
		protected void handleResult(JSONObject jb) {
			LogUtils.d(jb.toString());
			try {
				// openId and unionId go into shared fields that QqUserInfoListener reads later, so
				// they are set before user info is requested.
				openId = jb.getString("openid");
				unionId = jb.getString("unionid");
				UserInfo mInfo = new UserInfo(activity, tencent.getQQToken());
				mInfo.getUserInfo(qqUserInfoListener);
			} catch (JSONException e) {
				LogUtils.e(e);
				ToastHelper.makeText(activity, "QQ登录失败", Toast.LENGTH_SHORT).show();
			}

		}

	}

	class QqUserInfoListener extends BaseQqListener {

		@Override
		protected void handleResult(JSONObject values) {
			try {
				// A ret of 0 means success; the payload uses bind_type 1 and the QQ openid as
				// bind_uid, with a fallback nickname when the returned one is empty.
				int ret = values.getInt("ret");
				if (ret == 0) {
					nickname = values.getString("nickname");
					if (TextUtils.isEmpty(nickname)) {
						nickname = "无昵称";
					}
					JSONObject bindJson = new JSONObject();
					bindJson.put("bind_uid", openId);
					bindJson.put("unionid", unionId);
					bindJson.put("bind_user", nickname);
					bindJson.put("bind_type", 1);
					KkkAccountCenter.getInstance().submitBind(bindJson.toString());
				} else {
					String msg = values.getString("msg");
					ToastHelper.makeText(activity, "QQ登录失败,msg = " + msg, Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				LogUtils.e(e);
				ToastHelper.makeText(activity, "QQ登录失败", Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Common handling for the three QQ steps: cancel and error show a toast, and only a non-empty
	 * JSONObject reaches handleResult.
	 */
	class BaseQqListener implements IUiListener {

		@Override
		public void onCancel() {
			ToastHelper.makeText(activity, "取消QQ登录", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(Object response) {
			// The cast expects the SDK to pass a JSONObject.
			JSONObject jb = (JSONObject) response;
			if (jb == null || jb.length() == 0) {
				LogUtils.e("QQ服务器异常:没有正常返回数据。");
				ToastHelper.makeText(activity, "QQ登录失败", Toast.LENGTH_SHORT).show();
				return;
			}
			handleResult(jb);
		}

		/**
		 * The base version throws, so each subclass must override handleResult.
		 */
		protected void handleResult(JSONObject values) {
			throw new NullPointerException();
		}

		@Override
		public void onError(UiError error) {
			LogUtils.e("QQ服务器异常:" + error.errorDetail);
			ToastHelper.makeText(activity, "QQ登录失败", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Ticket from the last QR request, compared with the new one to decide whether the cached
	 * qrCode can be reused.
	 */
	private String sdkTicket = "";

	private void handleWechatToken(String response) throws JSONException {
		// A failed check shows a toast and stops; otherwise getString throws JSONException on a
		// missing field, which the caller only logs.
		if (!isSuccessResponse(response)) {
			//获取授权凭证失败
			ToastHelper.makeText(activity, "授权口令获取失败", Toast.LENGTH_SHORT).show();
			return;
		}
		JSONObject jsonObject = new JSONObject(response);
		String accessToken = jsonObject.getString("access_token");
		String openId = jsonObject.getString("openid");
		fetchWechatUserInfo(accessToken, openId);
	}

	/**
	 * 根据token获取微信用户信息
	 */
	private void fetchWechatUserInfo(String accessToken, String openId) {
		String apiUrl = "https://api.weixin.qq.com/sns/userinfo?access_token="
				+ accessToken
				+ "&openid="
				+ openId;
		HttpUtils.doGetRequest(activity, apiUrl, new ResponseCallBackListener() {
			@Override
			public void onFinish(String userInfo) {
				LogUtils.d("获取微信用户信息：" + userInfo);
				try {
					JSONObject jsonObject = new JSONObject(userInfo);
					// WeChat binding uses the unionid for both bind_uid and unionid, with
					// bind_type 2.
					String nickname = jsonObject.getString("nickname");
					String unionid = jsonObject.getString("unionid");
					JSONObject bindJson = new JSONObject();
					bindJson.put("bind_uid", unionid);
					bindJson.put("unionid", unionid);
					bindJson.put("bind_user", nickname);
					bindJson.put("bind_type", 2);
					KkkAccountCenter.getInstance().submitBind(bindJson.toString());
				} catch (JSONException e) {
					LogUtils.e(e);
					ToastHelper.makeText(activity, "登录失败，请重试！", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(Exception e) {
				LogUtils.e(e);
				ToastHelper.makeText(activity, "登录失败，请重试！", Toast.LENGTH_SHORT).show();
			}
		});
	}


}
