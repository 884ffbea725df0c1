/* Stand-in for the video SDK engine's video options. */
package com.bytedance.android.dy.sdk.internal.awemeopen;

public final class VideoInitConfig {
}
