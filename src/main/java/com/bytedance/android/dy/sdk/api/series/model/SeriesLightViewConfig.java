package com.bytedance.android.dy.sdk.api.series.model;

import android.app.Activity;

/** Options of a light series view, for its activity. */
public final class SeriesLightViewConfig {
    public Activity activity;
}
