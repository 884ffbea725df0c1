/*
 * A builder that creates one empty config up front and returns that same instance from every build
 * call.
 */
package com.bytedance.android.dy.sdk.api.c2card;

/** Options of the C2 card page. */
public final class C2CardActivityConfig {
    public static final class Builder {
        private final C2CardActivityConfig config = new C2CardActivityConfig();

        public C2CardActivityConfig build() {
            return config;
        }
    }
}
