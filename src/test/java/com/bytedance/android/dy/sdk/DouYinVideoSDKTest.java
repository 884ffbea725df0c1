/*
 * Exercises the video SDK facade under Robolectric: initialization and its argument checks, layout
 * and card creation, page launches, and queries and notices. Each test records what its callbacks
 * hear in the heard list and compares that list with expected entries, so the order of recording
 * matters. Delivery on the main looper is checked by asserting before and after idling it. heard
 * and the activity are rebuilt for each test instance, while sdk comes from getInstance(), so any
 * state it keeps is not reset between tests.
 */
package com.bytedance.android.dy.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.app.*;
import android.os.*;
import android.provider.*;

import com.bytedance.android.dy.sdk.api.*;
import com.bytedance.android.dy.sdk.api.base.*;
import com.bytedance.android.dy.sdk.api.privacy.*;
import com.bytedance.android.dy.sdk.api.series.*;
import com.bytedance.android.dy.sdk.api.series.model.*;
import com.bytedance.android.dy.sdk.internal.awemeopen.AwemeOpenSdkWrapper.Surface;
import com.bytedance.android.dy.sdk.internal.awemeopen.*;

import java.util.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class DouYinVideoSDKTest {
    private final DouYinVideoSDK sdk = DouYinVideoSDK.getInstance();
    private final List<Object> heard = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Fills every field with fixed values so that only appName varies between the validation
     * cases; appId "app-1" is what the success entries are checked against.
     */
    private SdkInitConfig config(String appName) {
        SdkInitConfig config = new SdkInitConfig();
        config.application = RuntimeEnvironment.getApplication();
        config.appId = "app-1";
        config.appName = appName;
        config.versionName = "1.0";
        config.versionCode = 1;
        config.channel = "test";
        config.privacyConfig = new DYPrivacyConfig();
        return config;
    }

    /**
     * Records a failure as the code followed by the message, and a success as the appId plus
     * whether it ran on the main looper, which gives "app-1true" there.
     */
    private final IMaterialListener caller = new IMaterialListener() {
        public void onFailed(int code, String message) { heard.add(code + message); }
        public void onSuccess(Material material) { heard.add(material.appId + (Looper.myLooper() == Looper.getMainLooper())); }
    };

    /**
     * Records the listener's name joined to the material's appId, so "extra:" gives "extra:app-1";
     * failures are not recorded.
     */
    private InitializeListener listener(String name) {
        return new InitializeListener() {
            public void onSuccess(VideoEngineWrapper engine) { heard.add(name + engine.material.appId); }
            public void onFail(int code, String message) { }
        };
    }

    /**
     * Passes only when the call throws an Exception of exactly the given type, since subclasses
     * fail the equals check, and with exactly the given message; fail raises an AssertionError,
     * which is not an Exception, so it escapes the catch and fails the test when nothing is
     * thrown.
     */
    private void rejects(Class<? extends Exception> type, String message, Runnable call) {
        try {
            call.run();
            fail(message);
        } catch (Exception e) {
            assertEquals(type, e.getClass());
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void initializeDeliversMaterialOnTheMainThread() {
        InitializeListener removed = listener("removed");
        sdk.registerInitializeListener(listener("extra:"));
        sdk.registerInitializeListener(removed);
        sdk.unregisterInitializeListener(removed);
        SdkInitConfig config = config("Demo");
        sdk.initialize(config, null, null, caller);
        // Nothing is heard before the looper runs, so initialize posts its results to the main
        // looper rather than calling back inline.
        assertTrue(heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // The registered listener is heard before the caller, and the unregistered one is not
        // heard at all.
        assertEquals(List.of("extra:app-1", "app-1true"), heard);
        assertTrue(sdk.isInitialized() && sdk.isAwemeInitialized());
        assertEquals("app-1", sdk.mAwemeOpenSdkWrapper.material.appId);
        assertSame(config.privacyConfig, sdk.getPrivacyConfig());
    }

    @Test
    public void initializeChecksAndPluginFailure() {
        rejects(IllegalArgumentException.class, "SdkInitConfig must not be null.", () -> sdk.initialize(null, null, null, caller));
        rejects(IllegalArgumentException.class, "appName == null", () -> sdk.initialize(config(null), null, null, caller));
        rejects(IllegalArgumentException.class, "appName is empty", () -> sdk.initialize(config(""), null, null, caller));
        rejects(IllegalArgumentException.class, "检测到appName包含中文, 由于部分功能使用okhttp实现，请使用全英文AppName",
                () -> sdk.initialize(config("视频"), null, null, caller));
        // The property is cleared right after initialize and before idling, yet the failure is
        // still reported, so the check happens within the initialize call.
        System.setProperty("zeus.plugin.com.bytedance.dy.video.unavailable", "true");
        sdk.initialize(config("Demo"), null, null, caller);
        System.clearProperty("zeus.plugin.com.bytedance.dy.video.unavailable");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("-1插件还没下载下来，请确认网络可用性"), heard);
    }

    @Test
    public void layoutsAndCardsAreMadeForTheActivity() throws Exception {
        assertSame(activity, ((Surface) sdk.createFeedLayout(activity)).view.getContext());
        assertSame(activity, ((Surface) sdk.createVideoStdCard(2, () -> activity)).activity);
        assertNull(sdk.createSeriesFeedLayout(activity));
        SeriesFeedLayoutConfig series = new SeriesFeedLayoutConfig.Builder().build();
        series.seriesId = 9L;
        assertEquals("seriesFeed:9", ((Surface) sdk.createSeriesFeedLayout(activity, series)).kind);
        rejects(IllegalArgumentException.class, "Activity must not be null.", () -> sdk.createSeriesHomeLayout(null, null));
        // The rejection runs on a worker thread, where an assertion error would not fail this test
        // by itself, so the empty heard check after join confirms that createC2CardLayout returned
        // nothing to record.
        Thread worker = new Thread(() -> rejects(IllegalStateException.class,
                "You should call `DouyinSdk.createC2CardLayout(...)` on the main thread.", () -> heard.add(sdk.createC2CardLayout(activity, null))));
        worker.start();
        worker.join();
        assertTrue(heard.isEmpty());
    }

    @Test
    public void pagesStartTheirActivities() {
        sdk.openFeedActivity(activity);
        assertEquals("com.bytedance.android.dy.sdk.OPEN_FEED", shadowOf(activity).getNextStartedActivity().getAction());
        sdk.openSeriesVideoActivity(activity, null);
        sdk.openSeriesVideoActivity(activity, new SeriesVideoActivityConfig());
        // getNextStartedActivity consumes each started intent, so null here means that neither
        // series call, with a null config or with an unset seriesId, started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        SeriesVideoActivityConfig video = new SeriesVideoActivityConfig();
        video.seriesId = 4L;
        sdk.openSeriesVideoActivity(activity, video);
        assertEquals(4L, shadowOf(activity).getNextStartedActivity().getLongExtra("seriesId", 0));
    }

    @Test
    public void queriesAnswerAndNoticesChangeTheWrapper() {
        sdk.getSeriesDetail(5L, 0, 10, 0, "", new VideoCommonCallback<OpenSeriesDetail, String>() {
            public void onSuccess(OpenSeriesDetail detail) { heard.add(detail.seriesId); }
            public void onFailed(String error) { heard.add(error); }
        });
        // getSeriesDetail answers inline, before any looper idling.
        assertEquals(List.of(5L), heard);
        assertNull(sdk.getDeviceId());
        sdk.notifyLiveInitSuccess();
        assertEquals(1, sdk.getLivePluginFlag());
        sdk.setNeedPersonalRecommend(false);
        assertFalse(sdk.getNeedPersonalRecommend());
        sdk.notifyTTAdLoadFinished();
        assertTrue(sdk.mAwemeOpenSdkWrapper.adLoadFinished);
        sdk.resetAdLoadFinished();
        assertFalse(sdk.mAwemeOpenSdkWrapper.adLoadFinished);
        sdk.registerPlayerPluginLoadListenenr((name, state) -> heard.add(name + state));
        Settings.Secure.putString(activity.getContentResolver(), "android_id", "dev-7");
        sdk.initialize(config("Demo"), null, null, caller);
        // Index 0 holds the series id, so index 1 is the player plugin listener's entry, recorded
        // during initialize before the looper idles.
        assertEquals("com.byted.ttm.player1", heard.get(1));
        shadowOf(Looper.getMainLooper()).idle();
        // After initialization finishes, getDeviceId reports the android_id secure setting written
        // above.
        assertEquals("dev-7", sdk.getDeviceId());
    }
}
