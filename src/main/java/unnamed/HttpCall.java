/*
 * Runs one request synchronously over HttpURLConnection: it applies the client's timeouts, copies
 * the method, headers and an optional fixed-length body onto the connection, then reads the whole
 * response body into memory. The response carries the status, message, header map and a parsed
 * content type, and the connection is disconnected whether the exchange succeeds or throws.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** One exchange of a request for its response, over HttpURLConnection. */
public final class HttpCall {
    public final HttpClient client;
    public final HttpRequest request;
    public CallEvents eventListener;

    public HttpCall(HttpClient client, HttpRequest request) {
        this.client = client;
        this.request = request;
    }

    public HttpResponse execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            connection.setConnectTimeout(client.config.connectTimeout);
            // HttpURLConnection has one timeout for reading and writing the exchange.
            connection.setReadTimeout(Math.max(client.config.readTimeout, client.config.writeTimeout));
            connection.setRequestMethod(request.method);
            for (String[] header : request.headers.headers) {
                connection.addRequestProperty(header[0], header[1]);
            }
            if (request.body != null) {
                connection.setDoOutput(true);
                // Fixed-length mode expects exactly length bytes, so only the first length bytes
                // of the array are written and the declared count matches what is sent.
                connection.setFixedLengthStreamingMode(request.body.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.body.bytes, 0, request.body.length);
                }
            }
            int code = connection.getResponseCode();
            // For status 400 and above the body comes from the error stream, which may be null; a
            // null stream leaves an empty body instead of throwing.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    stream.transferTo(body);
                }
            }
            // A missing header, or one that ContentType.parse rejects, leaves the content type
            // null.
            String type = connection.getContentType();
            return new HttpResponse(code, connection.getResponseMessage(), connection.getHeaderFields(),
                    new ResponseContent(type == null ? null : ContentType.parse(type), body.toByteArray()));
        } finally {
            connection.disconnect();
        }
    }
}
