package com.bytedance.android.dy.sdk.api.series.light;

/** A light series view. */
public interface ISeriesLightLayout {
}
