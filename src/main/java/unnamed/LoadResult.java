package unnamed;

/** The outcome of a media load. */
public final class LoadResult {
}
