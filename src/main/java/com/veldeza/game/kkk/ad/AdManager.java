/*
 * Parses the ad_config section of a JSON payload into an ordered list of per-platform scene
 * tables, then plays a requested scene by walking that list in order. loadConfig builds one
 * video-ad channel object for each of platform ids 2 to 5. showVideoAd attaches an observer to
 * CommonSubject and starts at index 0. playAd sends a pre-play request and hands the scene to the
 * matching channel, and any playFail reported through the subject moves on to the next configured
 * platform. User id, uuid, role, callback and expand values are shared fields copied into a channel
 * just before it plays, so the setters and loadConfig must run before showVideoAd.
 */
package com.veldeza.game.kkk.ad;

import android.app.Activity;
import android.widget.Toast;

import cn.kkk.tools.LogUtils;

import com.veldeza.game.common.channels.ysdk.ad.YsdkVideoAd;
import com.veldeza.game.common.sdk.callback.RequestCallback;
import com.veldeza.game.common.sdk.request.AdGetRequest;
import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.widget.ToastHelper;
import com.veldeza.game.common.sdk.entity.CommonAdConfigBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.entity.CommonSceneBean;
import com.veldeza.game.common.sdk.observer.CommonSubject;
import com.veldeza.game.common.sdk.observer.CommonVideoAdObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告管理器
 */
public class AdManager {
    private String userId;
    private String uuid;
    /**
     * Read from ad_config.expand, which falls back to 0 when absent, and passed unchanged to the
     * pre-play request and to every channel.
     */
    private int expandMode;
    private CommonRoleBean roleBean;
    private CommonSDKApiCallBack callback;

    private com.veldeza.game.common.channels.toutiao.ad.ToutiaoVideoAd toutiaoAd; //穿山甲
    private YsdkVideoAd tencentAd; //广点通
    private com.veldeza.game.common.channels.topon.ad.ToponVideoAd toponAd; //TopOn
    private com.veldeza.game.common.channels.sigmob.ad.SigmobVideoAd sigmobAd; //sigmob
    /**
     * Unlike the other channels, this one is not built in loadConfig; a new instance is made on
     * each id-0 play, and release acts only on it.
     */
    private com.veldeza.game.common.channels.kkk.ad.KkkVideoAd kkkAd;

    /**
     * One entry per platforms element, kept in JSON order; that order is the fallback order used
     * by showVideoAd. Null until loadConfig finds a platforms array.
     */
    private ArrayList<CommonAdConfigBean> adConfigs;
    /**
     * Position in adConfigs of the platform being tried; showVideoAd resets it to 0 and the
     * failure observer advances it.
     */
    private int adIndex; //广告顺序

    private Activity activity;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Throws JSONException when a scene_cfg item lacks cp_scene_id, scene_id, ad_type, ad_url or
     * ad_click_url, because those use getString; platform-level keys use opt getters and fall back
     * to defaults.
     */
    public void loadConfig(Activity activity, JSONObject jsonObject) throws JSONException {
        this.activity = activity;

        JSONObject adJson = jsonObject.optJSONObject("ad_config");
        if (adJson != null) {
            this.expandMode = adJson.optInt("expand");
            JSONArray jsonArray = adJson.optJSONArray("platforms");
            if (jsonArray != null) {
                // A fresh list replaces any earlier one, so a second call drops the previous
                // platforms; if ad_config or platforms is missing, the old list is kept.
                adConfigs = new ArrayList();
                for (int i = 0; i < jsonArray.length(); i++) {
                    CommonAdConfigBean adConfigBean = new CommonAdConfigBean();
                    JSONObject object = jsonArray.optJSONObject(i);
                    int adConfigId = object.optInt("ad_config_id"); //广告平台ID
                    //广告平台私有参数
                    String appId = object.optString("app_id");
                    String appKey = object.optString("app_key");

                    JSONArray itemJsonArray = object.optJSONArray("scene_cfg");
                    // Scenes are keyed by cp_scene_id, so a repeated key keeps the last item;
                    // typeOneSceneIds gathers the distinct scene_id values of ad_type 1 scenes for
                    // the id 2 and 3 channels.
                    Map<String, CommonSceneBean> sceneMap = new HashMap();
                    List<String> typeOneSceneIds = new ArrayList();
                    if (itemJsonArray != null) {
                        for (int j = 0; j < itemJsonArray.length(); j++) {
                            JSONObject cfgObject = itemJsonArray.getJSONObject(j);
                            String cpSceneId = cfgObject.getString("cp_scene_id"); //游戏客户端传递的场景Id,也是Map的Key
                            String sceneId = cfgObject.getString("scene_id"); //广告位Id
                            String type = cfgObject.getString("ad_type"); //广告类型
                            String adUrl = cfgObject.getString("ad_url");
                            String adClickUrl = cfgObject.getString("ad_click_url");
                            CommonSceneBean sceneBean = new CommonSceneBean();
                            sceneBean.setSceneId(sceneId);
                            sceneBean.setType(type);
                            sceneBean.setCpSceneId(cpSceneId);
                            sceneBean.setAdUrl(adUrl);
                            sceneBean.setAdClickUrl(adClickUrl);
                            sceneMap.put(cpSceneId, sceneBean);

                            // The contains check removes duplicates: two cp scenes that share
                            // scene_id X add X only once.
                            if (type.equals("1") && !typeOneSceneIds.contains(sceneId)) {
                                typeOneSceneIds.add(sceneId);
                            }
                        }
                    }

                    adConfigBean.setSceneBeans(sceneMap);
                    adConfigBean.setAdConfigId(adConfigId);
                    adConfigBean.setAppId(appId);
                    adConfigs.add(adConfigBean);

                    // Only ids 2 to 5 build a channel here, and a repeated id replaces the earlier
                    // instance in its field. Ids 2 and 3 receive the type-1 scene list, while ids
                    // 4 and 5 are initialised with app_id and app_key. Ids 0 and 1 only log.
                    switch (adConfigId) {
                        case 0:
                            LogUtils.d("使用Acme广告");
                            break;
                        case 1:
                            LogUtils.d("使用yomob广告");
                            break;
                        case 2:
                            LogUtils.d("使用穿山甲广告");
                            toutiaoAd = new com.veldeza.game.common.channels.toutiao.ad.ToutiaoVideoAd(this.activity, appId);
                            toutiaoAd.setSceneIds(typeOneSceneIds);
                            break;
                        case 3:
                            LogUtils.d("使用腾讯广告");
                            tencentAd = new YsdkVideoAd(this.activity, appId);
                            tencentAd.setSceneIds(typeOneSceneIds);
                            break;
                        case 4:
                            LogUtils.d("使用sigmob广告");
                            sigmobAd = new com.veldeza.game.common.channels.sigmob.ad.SigmobVideoAd(this.activity);
                            sigmobAd.init(appId, appKey);
                            break;
                        case 5:
                            LogUtils.d("使用TopOn广告");
                            toponAd = new com.veldeza.game.common.channels.topon.ad.ToponVideoAd(this.activity);
                            toponAd.init(appId, appKey);
                            break;
                    }
                }
            }
        }
    }

    /**
     * 播放视频广告，失败时按配置顺序尝试下一个广告平台
     */
    public void showVideoAd(final String sceneId, int screenOrientation, int gravity, int xOffset, int yOffset) {
        // With no parsed platforms there is nothing to fall back through, so the caller gets a
        // toast and no attempt is made.
        if (adConfigs == null || adConfigs.size() <= 0) {
            //请添加广告参数
            ToastHelper.makeText(activity, "请检查是否配置广告参数!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Each call restarts at the first platform. With three platforms: a failure at 0 moves to
        // 1, a failure at 1 moves to 2, and a failure at 2 makes adIndex 3. That exceeds size-1 =
        // 2, so the last failure message is shown as a toast.
        adIndex = 0;
        CommonSubject.newInstance().attachVideoAdObserver(new CommonVideoAdObserver() {
            @Override
            public void playFail(String msg) {
                LogUtils.e(msg);
                adIndex++;
                if (adIndex <= adConfigs.size() - 1) {
                    playAd(activity, adIndex, sceneId, screenOrientation, gravity, xOffset, yOffset);
                } else {
                    ToastHelper.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void playSuccess(String msg) {
                LogUtils.d(msg);
            }
        });
        // The observer is attached before the first attempt so that playFail reports from it can
        // drive the fallback.
        playAd(activity, adIndex, sceneId, screenOrientation, gravity, xOffset, yOffset);
    }

    /**
     * Dispatches on the platform id of adConfigs[index], looking up the scene by the game's cp
     * scene id. If this platform has no such scene, a toast is shown and no playFail is raised, so
     * fallback stops at this platform.
     */
    private void playAd(final Activity activity, int index, final String sceneId, final int screenOrientation, final int gravity, final int xOffset, final int yOffset) {
        CommonAdConfigBean adConfigBean = adConfigs.get(index);
        final int adConfigType = adConfigBean.getAdConfigId();
        CommonSceneBean sceneBean = adConfigBean.getSceneBeans().get(sceneId);
        if (sceneBean != null) {
            //广告播放前打点
            AdGetRequest adPlayRequest = new AdGetRequest();
            adPlayRequest.setUserId(this.userId);
            adPlayRequest.setUuid(this.uuid);
            adPlayRequest.setRole(this.roleBean);
            adPlayRequest.setExpand(this.expandMode);
            adPlayRequest.setAdConfigId(adConfigType);
            adPlayRequest.setScene(sceneBean);
            adPlayRequest.request(this.activity, new RequestCallback() {
                @Override
                public void onFail(String code, String msg) {
                    LogUtils.e("广告播放前：code = " + code + ", message = " + msg);
                }

                @Override
                public void onSuccess(String code, String msg) {
                    LogUtils.d("广告播放前打点成功");
                }
            });
            // Ids 2 to 5 go through a configure method that raises playFail when its channel was
            // never built, which moves on to the next platform. Id 1 and unknown ids only show a
            // toast.
            switch (adConfigType) {
                case 0:
                    LogUtils.d("后台配置使用Acme广告");
                    playKkkAd(activity, sceneBean, screenOrientation, gravity, xOffset, yOffset);
                    break;
                case 1:
                    LogUtils.d("后台配置使用yomob广告");
                    ToastHelper.makeText(activity, "yomob广告平台暂未开放!", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    LogUtils.d("后台配置使用穿山甲广告");
                    configureToutiaoAd(toutiaoAd, sceneBean, screenOrientation, gravity);
                    break;
                case 3:
                    LogUtils.d("后台配置使用应用宝广告");
                    configureTencentAd(tencentAd, sceneBean, screenOrientation, gravity);
                    break;
                case 4:
                    LogUtils.d("后台配置使用sigmob广告");
                    configureSigmobAd(sigmobAd, sceneBean, screenOrientation, gravity);
                    break;
                case 5:
                    LogUtils.d("后台配置使用TopOn广告");
                    configureToponAd(toponAd, sceneBean, screenOrientation, gravity);
                    break;
                default:
                    ToastHelper.makeText(activity, "播放失败：未知广告平台!", Toast.LENGTH_SHORT).show();
                    break;
            }
        } else {
            ToastHelper.makeText(activity, "播放失败，" + sceneId + "对应的广告不存在，请联系Acme技术人员!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * TopOn
     *
     * @param toponAd
     * @param sceneBean
     * @param orientation
     * @param screenPosition
     */
    private void configureToponAd(com.veldeza.game.common.channels.topon.ad.ToponVideoAd toponAd, CommonSceneBean sceneBean, int orientation, int screenPosition) {
        // The field is null when no platforms entry had id 5. Reporting playFail lets the
        // showVideoAd observer try the next platform.
        if (toponAd == null) {
            CommonSubject.newInstance().playFail("TopOn广告平台初始化失败!");
            return;
        }
        // Shared fields are copied on every play, so setter calls made after loadConfig still
        // reach the channel.
        toponAd.setSceneBean(sceneBean);
        toponAd.setUserId(this.userId);
        toponAd.setUuid(this.uuid);
        toponAd.setExpand(this.expandMode);
        toponAd.setRoleBean(this.roleBean);
        toponAd.setCallback(this.callback);
        toponAd.setScreenOrientation(orientation);
        toponAd.setGravity(screenPosition);
        // Only ad_type 1 scenes are played. For any other type, the channel is configured but
        // nothing is played.
        if ((sceneBean.getType()).equals("1")) {
            toponAd.playFullScreenAd(sceneBean.getSceneId());
        }
    }

    /**
     * @param activity
     * @param sceneBean
     * @param orientation
     * @param screenPosition
     * @param xOffset
     * @param yOffset
     */
    private void playKkkAd(Activity activity, CommonSceneBean sceneBean, int orientation, int screenPosition, int xOffset, int yOffset) {
        // A fresh instance replaces kkkAd on each play. Unlike the other channels, it also
        // receives the x and y offsets and is always told to play, whatever the scene type.
        kkkAd = new com.veldeza.game.common.channels.kkk.ad.KkkVideoAd(activity);
        kkkAd.setSceneBean(sceneBean);
        kkkAd.setUserId(this.userId);
        kkkAd.setUuid(this.uuid);
        kkkAd.setExpand(this.expandMode);
        kkkAd.setRoleBean(this.roleBean);
        kkkAd.setCallback(this.callback);
        kkkAd.setScreenOrientation(orientation);
        kkkAd.setGravity(screenPosition);
        kkkAd.setXOffset(xOffset);
        kkkAd.setYOffset(yOffset);
        kkkAd.play();
    }

    /**
     * 穿山甲
     */
    private void configureToutiaoAd(com.veldeza.game.common.channels.toutiao.ad.ToutiaoVideoAd toutiaoAd, CommonSceneBean sceneBean, int requestedOrientation, int gravity) {
        // Null when no platforms entry had id 2; playFail hands control back to the fallback
        // observer.
        if (toutiaoAd == null) {
            CommonSubject.newInstance().playFail("穿山甲广告平台初始化失败!");
            return;
        }

        toutiaoAd.setSceneBean(sceneBean);
        toutiaoAd.setUserId(this.userId);
        toutiaoAd.setUuid(this.uuid);
        toutiaoAd.setExpand(this.expandMode);
        toutiaoAd.setRoleBean(this.roleBean);
        toutiaoAd.setCallback(this.callback);
        toutiaoAd.setScreenOrientation(requestedOrientation);
        toutiaoAd.setGravity(gravity);
        // Same type-1 rule as the other channels: other scene types are configured but not played.
        if ((sceneBean.getType()).equals("1")) {
            toutiaoAd.playFullScreenAd(sceneBean.getSceneId());
        }
    }

    /**
     * sigmob
     */
    private void configureSigmobAd(com.veldeza.game.common.channels.sigmob.ad.SigmobVideoAd sigmobAd, CommonSceneBean sceneBean, int requestedOrientation, int gravity) {
        // Null when no platforms entry had id 4; a null here reports playFail, so the next
        // platform is tried.
        if (sigmobAd == null) {
            CommonSubject.newInstance().playFail("sigmob广告平台初始化失败!");
            return;
        }

        sigmobAd.setSceneBean(sceneBean);
        sigmobAd.setUserId(this.userId);
        sigmobAd.setUuid(this.uuid);
        sigmobAd.setExpand(this.expandMode);
        sigmobAd.setRoleBean(this.roleBean);
        sigmobAd.setCallback(this.callback);
        sigmobAd.setScreenOrientation(requestedOrientation);
        sigmobAd.setGravity(gravity);
        // Plays by scene_id, the ad slot id, not by the game's cp scene id used for the lookup.
        if ((sceneBean.getType()).equals("1")) {
            sigmobAd.playFullScreenAd(sceneBean.getSceneId());
        }
    }


    /**
     * 广点通
     */
    private void configureTencentAd(YsdkVideoAd tencentAd, CommonSceneBean sceneBean, int requestedOrientation, int gravity) {
        // Null when no platforms entry had id 3; the failure message goes through the subject like
        // the other channels.
        if (tencentAd == null) {
            CommonSubject.newInstance().playFail("广点通广告平台初始化失败");
            return;
        }

        // Orientation and gravity are not forwarded to this channel; only the shared identity,
        // role, expand and callback values are set before play.
        tencentAd.setSceneBean(sceneBean);
        tencentAd.setUserId(this.userId);
        tencentAd.setUuid(this.uuid);
        tencentAd.setExpand(this.expandMode);
        tencentAd.setRoleBean(this.roleBean);
        tencentAd.setCallback(this.callback);
        if ((sceneBean.getType()).equals("1")) {
            tencentAd.playFullScreenAd(sceneBean.getSceneId());
        }
    }


    /**
     * Read when a play starts, not when set. It feeds both the pre-play request and each
     * channel.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Role is attached to the pre-play request and to each channel at play time; it may change
     * between plays.
     */
    public void setRoleBean(CommonRoleBean roleBean) {
        this.roleBean = roleBean;
    }

    /**
     * Passed to each channel as it plays, so it should be set before showVideoAd.
     */
    public void setCallback(CommonSDKApiCallBack callback) {
        this.callback = callback;
    }

    /**
     * Only the most recent id-0 player is released; channels built in loadConfig are not touched
     * here.
     */
    public void release(Activity activity) {
        if (kkkAd != null) {
            kkkAd.release();
        }
    }
}
