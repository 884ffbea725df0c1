package unnamed;

/** A media item; localConfiguration is null for an item that cannot be played locally. */
public final class MediaItemSpec {
    public final Object localConfiguration;

    public MediaItemSpec(Object localConfiguration) {
        this.localConfiguration = localConfiguration;
    }
}
