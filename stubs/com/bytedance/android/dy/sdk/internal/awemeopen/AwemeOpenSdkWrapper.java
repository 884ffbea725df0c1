/*
 * Stand-in for the video SDK's engine wrapper, which cannot be had here. It keeps real state: the
 * init listeners, the material it received, whether it is initialized, the personal-recommend
 * flag, the live and ad notices, and the device id (the application's ANDROID_ID once initialized).
 * Layouts and cards are plain Views made for the given Activity; pages are activity intents started
 * on the given Context.
 */
package com.bytedance.android.dy.sdk.internal.awemeopen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.bytedance.android.dy.sdk.VideoEngineWrapper;
import com.bytedance.android.dy.sdk.api.InitializeListener;
import com.bytedance.android.dy.sdk.api.SdkInitConfig;
import com.bytedance.android.dy.sdk.api.base.CommonErrorInfo;
import com.bytedance.android.dy.sdk.api.base.VideoCommonCallback;
import com.bytedance.android.dy.sdk.api.c2card.C2CardActivityConfig;
import com.bytedance.android.dy.sdk.api.c2card.C2CardLayoutConfig;
import com.bytedance.android.dy.sdk.api.c2card.IC2CardLayout;
import com.bytedance.android.dy.sdk.api.card.ICardView;
import com.bytedance.android.dy.sdk.api.card.IVideoHozScrollCard;
import com.bytedance.android.dy.sdk.api.card.IVideoStdCard;
import com.bytedance.android.dy.sdk.api.feed.FeedActivityConfig;
import com.bytedance.android.dy.sdk.api.feed.FeedLayoutConfig;
import com.bytedance.android.dy.sdk.api.feed.IFeedLayout;
import com.bytedance.android.dy.sdk.api.feed.IGetMassTokenCallback;
import com.bytedance.android.dy.sdk.api.series.ISeriesFeedLayout;
import com.bytedance.android.dy.sdk.api.series.ISeriesHomeLayout;
import com.bytedance.android.dy.sdk.api.series.SeriesFeedLayoutConfig;
import com.bytedance.android.dy.sdk.api.series.SeriesHomeActivityConfig;
import com.bytedance.android.dy.sdk.api.series.SeriesHomeLayoutConfig;
import com.bytedance.android.dy.sdk.api.series.SeriesVideoActivityConfig;
import com.bytedance.android.dy.sdk.api.series.light.ISeriesLightLayout;
import com.bytedance.android.dy.sdk.api.series.light.ISeriesLightManager;
import com.bytedance.android.dy.sdk.api.series.model.OpenSeriesDetail;
import com.bytedance.android.dy.sdk.api.series.model.SeriesLightManagerConfig;
import com.bytedance.android.dy.sdk.api.series.model.SeriesLightViewConfig;
import com.bytedance.android.dy.sdk.internal.awemeopen.series.SeriesInitConfig;
import com.bytedance.android.dy.sdk.platform.PluginStateListener;
import com.bytedance.android.dy.sdk.platform.ZeusPlatformUtils;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AwemeOpenSdkWrapper {
    public final List<InitializeListener> initListeners = new CopyOnWriteArrayList<>();
    public Material material;
    public volatile boolean awemeInitialize;
    public boolean needPersonalRecommend = true;
    public boolean liveInitialized;
    public boolean adLoadFinished;
    private volatile String deviceId;

    /** A layout, card or light view: a plain View made for its activity. */
    public static final class Surface implements IC2CardLayout, IFeedLayout, ISeriesFeedLayout, ISeriesHomeLayout,
            ICardView, ISeriesLightLayout, ISeriesLightManager {
        public final String kind;
        public final Activity activity;
        public final View view;

        Surface(String kind, Activity activity) {
            this.kind = kind;
            this.activity = activity;
            this.view = new View(activity);
        }
    }

    public void getMaterials(Context context, String appId, IMaterialListener listener) {
        if (appId.isEmpty()) {
            listener.onFailed(-2, "no material for an empty app id");
            return;
        }
        listener.onSuccess(new Material(appId));
    }

    public void onMaterialReceived(SdkInitConfig sdkInitConfig, VideoInitConfig initConfig, SeriesInitConfig seriesInitConfig,
                                   Material material) {
        this.material = material;
        deviceId = Settings.Secure.getString(sdkInitConfig.application.getContentResolver(), Settings.Secure.ANDROID_ID);
        awemeInitialize = true;
        for (InitializeListener listener : initListeners) {
            listener.onSuccess(new VideoEngineWrapper(material));
        }
    }

    public void registerInitListener(InitializeListener listener) {
        initListeners.add(listener);
    }

    public void unregisterInitListener(InitializeListener listener) {
        initListeners.remove(listener);
    }

    public void registerZeusLoadPluginListener(PluginStateListener listener) {
        ZeusPlatformUtils.addListener(null, listener);
    }

    public void registerZeusLoadPluginListener(String packageName, PluginStateListener listener) {
        ZeusPlatformUtils.addListener(packageName, listener);
    }

    public IC2CardLayout createC2CardLayout(Activity activity, C2CardLayoutConfig config) {
        return new Surface("c2card", activity);
    }

    public IFeedLayout createFeedLayout(Activity activity, FeedLayoutConfig config) {
        return new Surface("feed", activity);
    }

    public ISeriesFeedLayout createSeriesFeedLayout(Activity activity, SeriesFeedLayoutConfig config) {
        return new Surface("seriesFeed:" + config.seriesId, activity);
    }

    public ISeriesHomeLayout createSeriesHomeLayout(Activity activity, SeriesHomeLayoutConfig config) {
        return new Surface("seriesHome", activity);
    }

    public ICardView createVideoHozScrollCard(IVideoHozScrollCard config) {
        return new Surface("hozScrollCard", config.getActivity());
    }

    public ICardView createVideoStdCard(int cardStyle, IVideoStdCard cardConfig) {
        return new Surface("stdCard:" + cardStyle, cardConfig.getActivity());
    }

    public ISeriesLightLayout createSeriesLightView(SeriesLightViewConfig config) {
        return new Surface("seriesLightView", config.activity);
    }

    public ISeriesLightManager initSeriesLight(SeriesLightManagerConfig config) {
        return new Surface("seriesLight", config.activity);
    }

    private static void open(Context context, String page, Long seriesId) {
        Intent intent = new Intent("com.bytedance.android.dy.sdk.OPEN_" + page).setPackage(context.getPackageName());
        if (seriesId != null) {
            intent.putExtra("seriesId", seriesId);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void openC2CardActivity(Context context, C2CardActivityConfig config) {
        open(context, "C2CARD", null);
    }

    public void openFeedActivity(Context context, FeedActivityConfig config) {
        open(context, "FEED", null);
    }

    public void openSeriesHomeActivity(Context context, SeriesHomeActivityConfig config) {
        open(context, "SERIES_HOME", null);
    }

    public void openSeriesVideoActivity(Context context, SeriesVideoActivityConfig config) {
        open(context, "SERIES_VIDEO", config.seriesId);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getLivePluginFlag() {
        return liveInitialized ? 1 : 0;
    }

    /** The token is made from the received material's app id and the service id. */
    public void getMaaSToken(String serviceID, IGetMassTokenCallback callback) {
        if (material == null) {
            callback.onFailed(-1, "not initialized");
            return;
        }
        callback.onSuccess(UUID.nameUUIDFromBytes((material.appId + "/" + serviceID).getBytes()).toString());
    }

    public void getSeriesDetail(Long seriesId, int cursor, int count, int sort, String extra,
                                VideoCommonCallback<OpenSeriesDetail, String> callback) {
        if (seriesId == null) {
            callback.onFailed("seriesId is null");
            return;
        }
        callback.onSuccess(new OpenSeriesDetail(seriesId, cursor, count));
    }

    public void getSeriesDetail(Long seriesId, int cursor, int count, String extra,
                                VideoCommonCallback<OpenSeriesDetail, CommonErrorInfo> callback) {
        if (seriesId == null) {
            callback.onFailed(new CommonErrorInfo(-1, "seriesId is null"));
            return;
        }
        callback.onSuccess(new OpenSeriesDetail(seriesId, cursor, count));
    }

    public boolean getNeedPersonalRecommend() {
        return needPersonalRecommend;
    }

    public void setNeedPersonalRecommend(boolean needPersonalRecommend) {
        this.needPersonalRecommend = needPersonalRecommend;
    }

    public void onLiveInitSuccess() {
        liveInitialized = true;
    }

    public void onTTAdLoadFinished() {
        adLoadFinished = true;
    }

    public void resetAdLoadFinished() {
        adLoadFinished = false;
    }
}
