package com.anythink.core.common.base;

/**
 * The app id and key the caller initialised the SDK with.
 */
public final class SdkInfo {

    private static final SdkInfo INSTANCE = new SdkInfo();

    private volatile String appId;
    private volatile String appKey;

    public static SdkInfo getInstance() {
        return INSTANCE;
    }

    public void init(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}
