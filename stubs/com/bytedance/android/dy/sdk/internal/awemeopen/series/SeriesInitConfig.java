/* Stand-in for the video SDK engine's series options. */
package com.bytedance.android.dy.sdk.internal.awemeopen.series;

public final class SeriesInitConfig {
}
