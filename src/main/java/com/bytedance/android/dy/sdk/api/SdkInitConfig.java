package com.bytedance.android.dy.sdk.api;

import android.app.Application;

import com.bytedance.android.dy.sdk.api.privacy.DYPrivacyConfig;

/** What the host app tells the SDK about itself at initialize. */
public final class SdkInitConfig {
    public Application application;
    public String appId;
    public String appName;
    public String versionName;
    public Integer versionCode;
    public String channel;
    public DYPrivacyConfig privacyConfig;
}
