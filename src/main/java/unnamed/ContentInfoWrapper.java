package unnamed;

/** The built content, as handed to callers. */
public final class ContentInfoWrapper {
    public final ContentInfoImpl impl;

    public ContentInfoWrapper(ContentInfoImpl impl) {
        this.impl = impl;
    }
}
