/*
 * The builder makes its config once, and repeated build calls share that object rather than
 * copying it.
 */
package com.bytedance.android.dy.sdk.api.feed;

/** Options of a feed layout. */
public final class FeedLayoutConfig {
    public static final class Builder {
        private final FeedLayoutConfig config = new FeedLayoutConfig();

        public FeedLayoutConfig build() {
            return config;
        }
    }
}
