package unnamed;

/** Builds a request: url sets the URL, headers holds the headers, method sets the method and body. */
public final class RequestBuilder {
    public final HeaderList headers = new HeaderList();
    private String url;
    private String method = "GET";
    private ByteContent body;

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder method(String method, ByteContent body) {
        this.method = method;
        this.body = body;
        return this;
    }

    public HttpRequest build() {
        if (url == null) {
            throw new IllegalStateException("url == null");
        }
        return new HttpRequest(url, method, headers, body);
    }
}
