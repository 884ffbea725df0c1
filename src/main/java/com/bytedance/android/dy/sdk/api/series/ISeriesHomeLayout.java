package com.bytedance.android.dy.sdk.api.series;

/** A series home layout. */
public interface ISeriesHomeLayout {
}
