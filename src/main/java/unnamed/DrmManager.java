package unnamed;

/** DRM support for a media item. */
public enum DrmManager {
    UNSUPPORTED
}
