package unnamed;

/** Sends requests with the configured timeouts. */
public final class HttpClient {
    public final HttpClientConfig config;

    public HttpClient(HttpClientConfig config) {
        this.config = config;
    }
}
