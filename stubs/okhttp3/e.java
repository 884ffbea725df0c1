/*
 * Stand-in for the plugin platform's obfuscated request builder (not OkHttp's API): e(url) sets the
 * URL, field c holds the headers, c(method, body) sets the method and body, a() builds the request.
 */
package okhttp3;

import unnamed.ByteContent;
import unnamed.HeaderList;
import unnamed.HttpRequest;

public final class e {
    public final HeaderList c = new HeaderList();
    private String url;
    private String method = "GET";
    private ByteContent body;

    public e e(String url) {
        this.url = url;
        return this;
    }

    public e c(String method, ByteContent body) {
        this.method = method;
        this.body = body;
        return this;
    }

    public HttpRequest a() {
        if (url == null) {
            throw new IllegalStateException("url == null");
        }
        return new HttpRequest(url, method, c, body);
    }
}
