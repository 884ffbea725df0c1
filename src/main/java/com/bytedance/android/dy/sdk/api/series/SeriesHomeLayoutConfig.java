/*
 * Series home layout options come from a builder that keeps one config and returns it from each
 * build.
 */
package com.bytedance.android.dy.sdk.api.series;

/** Options of a series home layout. */
public final class SeriesHomeLayoutConfig {
    public static final class Builder {
        private final SeriesHomeLayoutConfig config = new SeriesHomeLayoutConfig();

        public SeriesHomeLayoutConfig build() {
            return config;
        }
    }
}
