package com.bytedance.android.dy.sdk.api.series.light;

/** Manages light series views. */
public interface ISeriesLightManager {
}
