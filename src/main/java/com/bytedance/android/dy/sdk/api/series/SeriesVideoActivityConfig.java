package com.bytedance.android.dy.sdk.api.series;

/** Options of a series video page; seriesId names the series. */
public final class SeriesVideoActivityConfig {
    public Long seriesId;
}
