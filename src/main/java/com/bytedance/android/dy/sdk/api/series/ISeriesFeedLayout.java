package com.bytedance.android.dy.sdk.api.series;

/** A series feed layout. */
public interface ISeriesFeedLayout {
}
