package com.bytedance.android.dy.sdk.api.c2card;

/** Options of a C2 card layout. */
public final class C2CardLayoutConfig {
    public static final class Builder {
        private final C2CardLayoutConfig config = new C2CardLayoutConfig();

        public C2CardLayoutConfig build() {
            return config;
        }
    }
}
