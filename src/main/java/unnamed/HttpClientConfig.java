package unnamed;

/** Timeouts in milliseconds for the client built from it. */
public final class HttpClientConfig {
    public int connectTimeout;
    public int readTimeout;
    public int writeTimeout;
}
