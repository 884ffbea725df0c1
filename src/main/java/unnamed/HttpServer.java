package unnamed;

/** The local server the activity holds; no job starts one yet. */
public final class HttpServer {
}
