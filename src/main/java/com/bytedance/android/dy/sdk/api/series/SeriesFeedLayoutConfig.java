package com.bytedance.android.dy.sdk.api.series;

/** Options of a series feed layout; seriesId names the series. */
public final class SeriesFeedLayoutConfig {
    public Long seriesId;

    public static final class Builder {
        private final SeriesFeedLayoutConfig config = new SeriesFeedLayoutConfig();

        public SeriesFeedLayoutConfig build() {
            return config;
        }
    }
}
