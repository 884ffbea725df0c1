/* Stand-in for the video SDK's engine handle, which cannot be had here: it names the material it was started with. */
package com.bytedance.android.dy.sdk;

import com.bytedance.android.dy.sdk.internal.awemeopen.Material;

public final class VideoEngineWrapper {
    public final Material material;

    public VideoEngineWrapper(Material material) {
        this.material = material;
    }
}
