package com.bytedance.android.dy.sdk.api.privacy;

/** What the host allows the SDK to collect. */
public final class DYPrivacyConfig {
}
