package com.bytedance.android.dy.sdk.api.series.model;

import android.app.Activity;

/** Options of the light series manager, for its activity. */
public final class SeriesLightManagerConfig {
    public Activity activity;
}
