/*
 * Its builder creates one config up front, and every build call returns that same instance.
 */
package com.bytedance.android.dy.sdk.api.feed;

/** Options of the feed page. */
public final class FeedActivityConfig {
    public static final class Builder {
        private final FeedActivityConfig config = new FeedActivityConfig();

        public FeedActivityConfig build() {
            return config;
        }
    }
}
