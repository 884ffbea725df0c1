/*
 * Holds an outgoing request's URL, method, headers and body in final fields that the constructor
 * sets once, without any checks.
 */
package unnamed;

/** A request ready to send. */
public final class HttpRequest {
    public final String url;
    public final String method;
    public final HeaderList headers;
    public final ByteContent body;

    public HttpRequest(String url, String method, HeaderList headers, ByteContent body) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
    }
}
