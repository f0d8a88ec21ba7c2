package com.veldeza.game.common.sdk.base;

import android.app.Activity;
import android.text.TextUtils;

import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.entity.CommonSceneBean;
import com.veldeza.game.common.sdk.observer.CommonSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * A reward-video platform. The platforms' own services are not part of this SDK, so a video plays
 * through AdController's path: the view is reported, the video counts as watched and the reward
 * follows. A platform without an app id, or a scene it did not preload, fails, and the next
 * platform is tried.
 */
public abstract class ChannelAd extends AdController {

    private final String platform;
    protected String appId;
    protected String appKey;
    private List<String> sceneIds = new ArrayList<>();
    protected int screenOrientation;
    protected int gravity;

    protected ChannelAd(Activity activity, String platform, String appId) {
        super(activity);
        this.platform = platform;
        this.appId = appId;
    }

    /** The reward scenes to preload. */
    public void setSceneIds(List<String> sceneIds) {
        this.sceneIds = sceneIds;
    }

    public void init(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setSceneBean(CommonSceneBean sceneBean) {
        setScene(sceneBean);
    }

    public void setExpand(int expand) {
        setAdType(expand);
    }

    public void setRoleBean(CommonRoleBean roleBean) {
        setRole(roleBean);
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void playFullScreenAd(String sceneId) {
        if (TextUtils.isEmpty(appId) || (!sceneIds.isEmpty() && !sceneIds.contains(sceneId))) {
            CommonSubject.newInstance().playFail(platform + "广告加载失败!");
            return;
        }
        reportAdView();
        CommonSubject.newInstance().playSuccess(platform + "广告加载成功!");
        playVideoAd();
    }
}
