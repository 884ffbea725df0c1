/*
 * Acts as a process-wide singleton facade over one AwemeOpenSdkWrapper, to which nearly every
 * public method forwards. Some methods first check that the caller is on the main thread and that
 * the Activity or Context is non-null, and replace a null config with a builder default.
 * initialize must run first: it validates and stores the SdkInitConfig, and then, in the main
 * process only, registers an internal listener, fetches and checks the player plugin, starts the
 * Zeus video plugin and then fetches init material. Material results are posted to the main thread
 * and handed to the wrapper before reaching the caller. Two separate initialization flags exist:
 * mIsInitialized, set by the internal listener, and the wrapper's own awemeInitialize field.
 */
package com.bytedance.android.dy.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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
import com.bytedance.android.dy.sdk.api.log.DYLogger;
import com.bytedance.android.dy.sdk.api.privacy.DYPrivacyConfig;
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
import com.bytedance.android.dy.sdk.internal.awemeopen.AwemeOpenSdkWrapper;
import com.bytedance.android.dy.sdk.internal.awemeopen.IMaterialListener;
import com.bytedance.android.dy.sdk.internal.awemeopen.Material;
import com.bytedance.android.dy.sdk.internal.awemeopen.VideoInitConfig;
import com.bytedance.android.dy.sdk.internal.awemeopen.series.SeriesInitConfig;
import com.bytedance.android.dy.sdk.internal.process.DYProcessUtils;
import com.bytedance.android.dy.sdk.internal.zeus.VideoZeusInitCallback;
import com.bytedance.android.dy.sdk.internal.zeus.ZeusVideoPluginHelper;
import com.bytedance.android.dy.sdk.platform.PluginStateListener;
import com.bytedance.android.dy.sdk.platform.ZeusPlatformUtils;
import com.bytedance.android.openliveplugin.stub.logger.TTLogger;

import unnamed.FacadeChecks;
import unnamed.NullChecks;

/**
 * @description: DouYinVideoSDK类，完成SDK初始化和创建各种视图布局等功能。
 * 创建Feed流布局、C2C卡片布局、系列Feed布局、系列详情布局和轻量化剧场视图，以及展示小视频卡片和小视频卡片列表。
 * <p>
 * 集成SDK后，请务必先调用{@link #initialize(SdkInitConfig, VideoInitConfig, SeriesInitConfig, IMaterialListener)}方法。
 */
public class DouYinVideoSDK {

    // SDK初始化配置
    private SdkInitConfig         sdkInitConfig;

    /**
     * Bound to the main looper, so posted Runnables run on the UI thread. It delivers
     * plugin-failure and material callbacks there, whatever thread raised them.
     */
    Handler                       mainHandler         = new Handler(Looper.getMainLooper());

    /**
     * Created once in the private constructor and final, so every call on the singleton shares
     * this one wrapper and whatever state it holds.
     */
    final AwemeOpenSdkWrapper     mAwemeOpenSdkWrapper;

    /**
     * Volatile because InitializeListener callbacks write it, and they may arrive on a thread
     * other than the one calling isInitialized. It stays false until the wrapper reports success
     * through initializeListener.
     */
    volatile boolean              mIsInitialized      = false;
    /**
     * Registered with the wrapper only by initialize in the main process, so in other processes
     * mIsInitialized never changes from false. A failure report sets the flag back to false even
     * after an earlier success.
     */
    InitializeListener            initializeListener  = new InitializeListener() {
        @Override
        public void onSuccess(VideoEngineWrapper engineWrapper) {
            mIsInitialized = true;
        }

        @Override
        public void onFail(int errorCode, String errMsg) {
            mIsInitialized = false;
        }
    };

    public static class Holder {
        /**
         * Initialization-on-demand holder: the JVM loads Holder, and so builds the instance, only
         * on the first getInstance call. Class initialization makes that creation thread-safe
         * without explicit locking.
         */
        private final static DouYinVideoSDK INSTANCE = new DouYinVideoSDK();

        private Holder() {}
    }

    /**
     * Private, so Holder.INSTANCE is the only instance ever built.
     */
    private DouYinVideoSDK() {
        mAwemeOpenSdkWrapper = new AwemeOpenSdkWrapper();
    }

    /**
     * 获取DouyinSdk的单例对象
     *
     * @return DouyinSdk的单例对象
     */
    public static DouYinVideoSDK getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 创建C2C卡片布局，返回卡片布局对象，通过创建的卡片对象展示C2C卡片列表。
     *
     * @param activity  Activity对象
     * @param config    C2C卡片布局配置
     * @return IC2CardLayout 返回创建的卡片布局对象
     *
     * @throws IllegalArgumentException 如果activity参数为空将抛出此异常。
     */
    public IC2CardLayout createC2CardLayout(Activity activity, C2CardLayoutConfig config) {
        // The steps run in order: thread check, then Activity check, then a null config replaced
        // by a default built C2CardLayoutConfig. The wrapper therefore never receives a null
        // config from here.
        checkMainThread("DouyinSdk.createC2CardLayout(...)");
        checkParamsNonNull(activity, "Activity");
        if (config == null) {
            config = new C2CardLayoutConfig.Builder().build();
        }
        return mAwemeOpenSdkWrapper.createC2CardLayout(activity, config);
    }

    /**
     * 创建Feed布局，返回Feed布局对象，通过创建的Feed对象展示Feed视频流。
     *
     * @param activity    Activity对象
     * @param config      Feed布局配置
     * @return IFeedLayout 返回内容流布局对象
     * <p>
     * @throws IllegalArgumentException 如果activity参数为空将抛出此异常。
     */
    public IFeedLayout createFeedLayout(Activity activity, FeedLayoutConfig config) {
        // Uses the same guard sequence as createC2CardLayout. The one-argument overload arrives
        // here with a null config and gets the builder defaults.
        checkMainThread("DouyinSdk.createFeedLayout(...)");
        checkParamsNonNull(activity, "Activity");
        if (config == null) {
            config = new FeedLayoutConfig.Builder().build();
        }
        return mAwemeOpenSdkWrapper.createFeedLayout(activity, config);
    }

    /**
     * 创建系列Feed布局，返回系列Feed布局对象。未设置系列id时返回null。
     *
     * @param activity Activity对象
     * @param config   系列Feed布局配置
     * @return 返回系列Feed布局对象
     */
    public ISeriesFeedLayout createSeriesFeedLayout(Activity activity, SeriesFeedLayoutConfig config) {
        checkMainThread("DouyinSdk.createSeriesFeedLayout(...)");
        checkParamsNonNull(activity, "Activity");
        if (config == null) {
            config = new SeriesFeedLayoutConfig.Builder().build();
        }
        // This check runs after any default config has been substituted, so both a null config and
        // an explicit one are rejected when seriesId is null or 0. Callers then get null rather
        // than an exception and must null-check the result.
        if (config.seriesId == null || 0 == config.seriesId) {
            DYLogger.d("has not set series id before!");
            return null;
        }
        return mAwemeOpenSdkWrapper.createSeriesFeedLayout(activity, config);
    }

    /**
     * 创建横向滑动的小视频卡片列表
     */
    public ICardView createVideoHozScrollCard(IVideoHozScrollCard config) {
        // No main-thread or null check is made here; the config goes straight to the wrapper, as
        // it also does in createSeriesLightView and createVideoStdCard.
        return mAwemeOpenSdkWrapper.createVideoHozScrollCard(config);
    }

    /**
     * 创建轻量化剧场视图
     */
    public ISeriesLightLayout createSeriesLightView(SeriesLightViewConfig config) {
        return mAwemeOpenSdkWrapper.createSeriesLightView(config);
    }

    /**
     * 创建系列详情布局，返回系列详情布局对象。
     *
     * @param activity Activity对象
     * @param config   系列详情布局配置
     * @return 返回系列详情布局对象
     */
    public ISeriesHomeLayout createSeriesHomeLayout(Activity activity, SeriesHomeLayoutConfig config) {
        // Guards as in createFeedLayout, but unlike createSeriesFeedLayout no seriesId check is
        // made before delegating.
        checkMainThread("DouyinSdk.createSeriesHomeLayout(...)");
        checkParamsNonNull(activity, "Activity");
        if (config == null) {
            config = new SeriesHomeLayoutConfig.Builder().build();
        }
        return mAwemeOpenSdkWrapper.createSeriesHomeLayout(activity, config);
    }

    /**
     * 展示小视频卡片
     */
    public ICardView createVideoStdCard(int cardStyle, IVideoStdCard cardConfig) {
        return mAwemeOpenSdkWrapper.createVideoStdCard(cardStyle, cardConfig);
    }

    /**
     * 创建Feed布局，返回Feed布局对象，通过创建的Feed对象展示Feed视频流。
     * <p>
     * 这个接口会使用Sdk的默认配置创建Feed流布局，如果要配置一些特殊功能或Feed流样式，
     * 请使用接口{@link #createFeedLayout(Activity, FeedLayoutConfig)}。
     *
     * @param activity Activity对象
     * @return IFeedLayout 返回内容流布局对象
     * @throws IllegalArgumentException 如果activity参数为空将抛出此异常。
     */
    public IFeedLayout createFeedLayout(Activity activity) {
        // Passes a null config, which the two-argument createFeedLayout replaces with builder
        // defaults.
        return createFeedLayout(activity, null);
    }

    /**
     * 使用默认配置创建系列Feed布局
     */
    public ISeriesFeedLayout createSeriesFeedLayout(Activity activity) {
        // The two-argument version turns the null config into the builder default and still
        // returns null unless that default carries a non-zero seriesId.
        return createSeriesFeedLayout(activity, null);
    }

    /**
     * 获取设备ID
     *
     * @return 设备ID
     */
    public String getDeviceId() {
        return mAwemeOpenSdkWrapper.getDeviceId();
    }

    /**
     * 返回直播插件加载状态
     *
     * @return 直播插件加载状态
     */
    public int getLivePluginFlag() {
        return mAwemeOpenSdkWrapper.getLivePluginFlag();
    }

    /**
     * 获取 MaaS Token
     *
     * @param serviceID 服务 ID
     * @param callback  回调信息
     */
    public void getMaaSToken(String serviceID, IGetMassTokenCallback callback) {
        mAwemeOpenSdkWrapper.getMaaSToken(serviceID, callback);
    }

    /**
     * 获取SDK视频推荐设置状态
     *
     * @return SDK视频推荐设置状态。true:开启个性化推荐。false:关闭个性化推荐。
     */
    public boolean getNeedPersonalRecommend() {
        // Both the getter and setNeedPersonalRecommend go through the shared wrapper; no copy of
        // the value is kept in this class.
        return mAwemeOpenSdkWrapper.getNeedPersonalRecommend();
    }

    /**
     * 获取抖音sdk 隐私合规策略开关
     *
     * @return 隐私合规策略开关
     */
    public DYPrivacyConfig getPrivacyConfig() {
        // Reads the config stored by initialize, so the result is null until initialize has been
        // called. The config is stored before the main-process test, so this also returns it in
        // secondary processes.
        if (sdkInitConfig != null) {
            return sdkInitConfig.privacyConfig;
        }
        return null;
    }

    /**
     * 获取 系列 详情
     *
     * @param seriesId 系列id
     * @param cursor   当前页
     * @param count    每页数量
     * @param sort     排序类型
     * @param extra    附加参数
     * @param callback 获取详情结果回调
     */
    @Deprecated
    public void getSeriesDetail(Long seriesId, int cursor, int count, int sort, String extra,
                                VideoCommonCallback<OpenSeriesDetail, String> callback) {
        // Deprecated variant that takes a sort argument and reports errors as String. The overload
        // below drops sort and reports CommonErrorInfo.
        mAwemeOpenSdkWrapper.getSeriesDetail(seriesId, cursor, count, sort, extra, callback);
    }

    /**
     * 获取 系列 详情
     *
     * @param seriesId 系列id
     * @param cursor   当前页
     * @param count    每页数量
     * @param extra    附加参数
     * @param callback 获取详情结果回调
     */
    public void getSeriesDetail(Long seriesId, int cursor, int count, String extra,
                                VideoCommonCallback<OpenSeriesDetail, CommonErrorInfo> callback) {
        mAwemeOpenSdkWrapper.getSeriesDetail(seriesId, cursor, count, extra, callback);
    }

    /**
     * 初始化轻量化剧场
     *
     * @param config 初始化参数
     */
    public ISeriesLightManager initSeriesLight(SeriesLightManagerConfig config) {
        return mAwemeOpenSdkWrapper.initSeriesLight(config);
    }

    /**
     * SDK初始化
     * <p>
     * 集成SDK后，请务必先调用此方法才能使用SDK的功能。
     *
     * @param sdkInitConfig   sdkInitConfig SDK配置对象
     * @param initConfig      视频插件初始化配置对象
     * @param seriesInitConfig 剧场配置对象
     * @param callback        获取初始化相关配置的回调
     *
     * @throws IllegalArgumentException 如果以下任意参数为空将抛出此异常：
     *                                    <ul>
     *                                      <li>sdkInitConfig</li>
     *                                      <li>SdkInitConfig.application</li>
     *                                      <li>SdkInitConfig.appId</li>
     *                                      <li>SdkInitConfig.appName</li>
     *                                      <li>SdkInitConfig.versionName</li>
     *                                      <li>SdkInitConfig.versionCode</li>
     *                                      <li>SdkInitConfig.channel</li>
     *                                    </ul>
     */
    public void initialize(SdkInitConfig sdkInitConfig, VideoInitConfig initConfig, SeriesInitConfig seriesInitConfig, IMaterialListener callback) {
        DYLogger.d("DouyinSdk.initialize(...)");
        // Each check hands a message to a helper when its value is null, and the appName check
        // also flags characters outside printable ASCII. All checks run before anything is stored
        // or started.
        checkParamsNonNull(sdkInitConfig, "SdkInitConfig");
        checkParamsNonNull(sdkInitConfig.application, "SdkInitConfig.application");
        checkParamsNonNull(sdkInitConfig.appId, "SdkInitConfig.appId");
        checkAppName(sdkInitConfig.appName);
        checkParamsNonNull(sdkInitConfig.versionName, "SdkInitConfig.versionName");
        checkParamsNonNull(sdkInitConfig.versionCode, "SdkInitConfig.versionCode");
        checkParamsNonNull(sdkInitConfig.channel, "SdkInitConfig.channel");

        // Stored before the process test, so getPrivacyConfig sees this config in every process,
        // while the plugin and material setup below runs only in the main process.
        this.sdkInitConfig = sdkInitConfig;
        if (!DYProcessUtils.isMainProcess(sdkInitConfig.application)) {
            return;
        }

        // Registered before any plugin work starts, so the wrapper can report the outcome into
        // mIsInitialized.
        registerInitializeListener(initializeListener);
        // The player plugin is requested, and its state queried, under the same package id before
        // the Zeus video plugin initialization starts.
        ZeusPlatformUtils.fetchPlugin("com.byted.ttm.player");
        ZeusPlatformUtils.checkPluginState("com.byted.ttm.player");
        DYLogger.d("fetch video plugin");
        ZeusVideoPluginHelper.initZeusVideo(sdkInitConfig.application, true, new VideoZeusInitCallback() {
            @Override
            public void initZeusPluginSuccess() {
                DYLogger.d("init plugin success");
                // Material is fetched only after the plugin has loaded. fetchInitMaterial delivers
                // both outcomes on the main thread, so the caller's callback runs on the UI
                // thread.
                fetchInitMaterial(sdkInitConfig, new IMaterialListener() {

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        callback.onFailed(errorCode, errorMessage);
                    }

                    @Override
                    public void onSuccess(Material material) {
                        // The wrapper receives the material and all three configs before the
                        // caller's onSuccess runs, so it has processed them by the time the caller
                        // is notified.
                        mAwemeOpenSdkWrapper.onMaterialReceived(sdkInitConfig, initConfig, seriesInitConfig, material);
                        callback.onSuccess(material);
                    }
                });
            }

            @Override
            public void initZeusPluginFailed(int errorCode, String errorMsg) {
                DYLogger.d("init plugin failed");
                // Posted to the main thread to match the material callbacks. The original
                // errorCode is passed through, but errorMsg is replaced with a fixed message
                // saying the plugin has not been downloaded yet.
                mainHandler.post(() -> callback.onFailed(errorCode, "插件还没下载下来，请确认网络可用性"));
            }
        });
    }

    /**
     * 注册插件加载状态监听
     */
    public void registerPluginLoadListener(PluginStateListener listener) {
        mAwemeOpenSdkWrapper.registerZeusLoadPluginListener(listener);
    }

    /**
     * 查询抖音视频sdk是否已经初始化
     */
    public boolean isInitialized() {
        // Reflects only the internal listener's last report. It is false before initialize, in
        // non-main processes and after a failure report.
        return mIsInitialized;
    }

    /**
     * @return 是否sdk已经初始化
     */
    public boolean isAwemeInitialized() {
        // Reads the wrapper's own field directly, independent of mIsInitialized.
        return mAwemeOpenSdkWrapper.awemeInitialize;
    }

    /**
     * @description 通知直播插件初始化成功
     */
    public void notifyLiveInitSuccess() {
        mAwemeOpenSdkWrapper.onLiveInitSuccess();
    }

    public void notifyTTAdLoadFinished() {
        // Requires the main thread, like the layout-creating and page-opening methods.
        checkMainThread("DouyinSdk.notifyTTAdLoadFinished(...)");
        mAwemeOpenSdkWrapper.onTTAdLoadFinished();
    }

    /**
     * 打开C2C卡片容器页面
     *
     * @param context 页面容器的Context
     * @param config  C2C卡片页面配置
     */
    public void openC2CardActivity(Context context, C2CardActivityConfig config) {
        checkMainThread("DouyinSdk.openC2CardActivity(...)");
        checkParamsNonNull(context, "Context");
        // The same null-to-default substitution as the other open methods, written as a
        // conditional expression.
        config = config == null ? new C2CardActivityConfig.Builder().build() : config;
        mAwemeOpenSdkWrapper.openC2CardActivity(context, config);
    }

    /**
     * 打开一个短视频Feed的容器页面。
     *
     * @param context 页面容器的Context
     * @param config  Feed配置
     */
    public void openFeedActivity(Context context, FeedActivityConfig config) {
        checkMainThread("DouyinSdk.openFeedActivity(...)");
        checkParamsNonNull(context, "Context");
        if (config == null) {
            config = new FeedActivityConfig.Builder().build();
        }
        mAwemeOpenSdkWrapper.openFeedActivity(context, config);
    }

    /**
     * 使用默认配置打开短视频Feed的容器页面
     *
     * @param context 页面容器的Context
     */
    public void openFeedActivity(Context context) {
        openFeedActivity(context, null);
    }

    /**
     * 打开系列详情Activity
     *
     * @param context 页面容器的Context
     * @param config  系列详情Activity配置
     */
    public void openSeriesHomeActivity(Context context, SeriesHomeActivityConfig config) {
        checkMainThread("DouyinSdk.openSeriesHomeActivity(...)");
        checkParamsNonNull(context, "Context");
        if (config == null) {
            config = new SeriesHomeActivityConfig.Builder().build();
        }
        mAwemeOpenSdkWrapper.openSeriesHomeActivity(context, config);
    }

    /**
     * 打开系列详情中的短视频播放页面
     *
     * @param context 页面容器的Context
     * @param config  系列详情短视频Activity配置
     */
    public void openSeriesVideoActivity(Context context, SeriesVideoActivityConfig config) {
        checkMainThread("DouyinSdk.openSeriesVideoActivity(...)");
        checkParamsNonNull(context, "Context");
        // Unlike the other open methods, a null config is not replaced by a default. The call logs
        // and returns silently, and does the same when seriesId is null, so no page is opened.
        if (config == null || config.seriesId == null) {
            TTLogger.d("SeriesVideoActivityConfig or seriesId is null");
            return;
        }
        mAwemeOpenSdkWrapper.openSeriesVideoActivity(context, config);
    }

    /**
     * 注册一个{@link InitializeListener}回调
     *
     * @param listener 初始化回调
     * @see #unregisterInitializeListener(InitializeListener)
     */
    public void registerInitializeListener(InitializeListener listener) {
        mAwemeOpenSdkWrapper.registerInitListener(listener);
    }

    /**
     * 注册播放器插件加载状态监听
     */
    public void registerPlayerPluginLoadListenenr(PluginStateListener listener) {
        // The same wrapper registration as registerPluginLoadListener, but scoped to the player
        // plugin id that initialize fetches.
        mAwemeOpenSdkWrapper.registerZeusLoadPluginListener("com.byted.ttm.player", listener);
    }

    /**
     * 重置广告加载完成标志
     */
    public void resetAdLoadFinished() {
        mAwemeOpenSdkWrapper.resetAdLoadFinished();
    }

    /**
     * 设置视频推荐视频流个性化推荐
     * true: 开启个性化推荐
     * false: 关闭个性化推荐
     *
     * @param needPersonalRecommend 是否需要推荐视频流个性化
     */
    public void setNeedPersonalRecommend(boolean needPersonalRecommend) {
        mAwemeOpenSdkWrapper.setNeedPersonalRecommend(needPersonalRecommend);
    }

    /**
     * 解注册一个之前{@link #registerInitializeListener(InitializeListener)}的{@link InitializeListener}监听。
     */
    public void unregisterInitializeListener(InitializeListener listener) {
        mAwemeOpenSdkWrapper.unregisterInitListener(listener);
    }

    //<editor-fold desc="Internal Method">
    // 拉取初始化物料，结果回调到主线程
    final void fetchInitMaterial(SdkInitConfig sdkInitConfig, IMaterialListener materialListener) {
        // Wrapping the caller's listener makes every result hop to the main thread via
        // mainHandler, whatever thread getMaterials calls back on. Because Handler.post only
        // enqueues, the caller never receives a result synchronously inside this call.
        mAwemeOpenSdkWrapper.getMaterials(sdkInitConfig.application, sdkInitConfig.appId, new IMaterialListener() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                mainHandler.post(() -> materialListener.onFailed(errorCode, errorMessage));
            }

            @Override
            public void onSuccess(Material material) {
                mainHandler.post(() -> materialListener.onSuccess(material));
            }
        });
    }

    /**
     * 检查appName不包含中文。否则返回异常
     *
     * @param appName app名字
     * @throws IllegalArgumentException 如果appName为空或者appName包含中文将抛出异常
     */
    private void checkAppName(String appName) {
        // Null and empty names each hand a message to a helper and return early, so the character
        // scan below only ever sees non-empty names.
        if (appName == null) {
            NullChecks.nullArgument("appName == null");
            return;
        }
        if (appName.isEmpty()) {
            FacadeChecks.invalidArgument("appName is empty");
            return;
        }
        // aweme appName 不能包含中文
        boolean includeChinese = false;
        // Accepts only printable ASCII (codes 32 to 126) and tab, and the first other character
        // ends the scan. For example, "Video1" passes all six characters, while "Vidéo" stops at
        // 'é' (code 233), and a newline (code 10) is flagged too.
        for (int i = 0, len = appName.length(); i < len; ++i) {
            char c = appName.charAt(i);
            if (c > 31 && c < 127 || c == '\t') {
                continue;
            }
            includeChinese = true;
            break;
        }

        // includeChinese is true for any character outside printable ASCII and tab, whether it is
        // Chinese or not.
        if (includeChinese) {
            FacadeChecks.invalidArgument("检测到appName包含中文, 由于部分功能使用okhttp实现，请使用全英文AppName");
        }
    }

    /**
     * 检查是否是UI线程，否则抛出异常
     *
     * @throws IllegalStateException 如果不是UI线程则抛出异常
     */
    private void checkMainThread(String methodName) {
        // Looper.myLooper() returns null on a thread without a looper, which also differs from the
        // main looper, so plain worker threads fail this test as well.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            FacadeChecks.invalidState("You should call `" + methodName + "` on the main thread.");
        }
    }

    /**
     * 检查参数非null
     *
     * @param param     参数
     * @param paramName 参数名称
     * @throws IllegalArgumentException 如果参数为空则抛出异常
     */
    private void checkParamsNonNull(Object param, String paramName) {
        if (param == null) {
            // The message names the parameter, for example "Activity must not be null." for a null
            // Activity.
            FacadeChecks.invalidArgument(paramName + " must not be null.");
        }
    }
    //</editor-fold>
}
