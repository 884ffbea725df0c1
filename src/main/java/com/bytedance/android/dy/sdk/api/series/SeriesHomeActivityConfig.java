/*
 * A builder for series home page options whose build returns the single config it created, so
 * every caller shares it.
 */
package com.bytedance.android.dy.sdk.api.series;

/** Options of the series home page. */
public final class SeriesHomeActivityConfig {
    public static final class Builder {
        private final SeriesHomeActivityConfig config = new SeriesHomeActivityConfig();

        public SeriesHomeActivityConfig build() {
            return config;
        }
    }
}
