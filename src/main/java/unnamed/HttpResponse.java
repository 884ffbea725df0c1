package unnamed;

import java.util.List;
import java.util.Map;

/** A received response: status, headers and body. */
public final class HttpResponse {
    public final int code;
    public final String message;
    public final Map<String, List<String>> headers;
    public final ResponseContent body;

    public HttpResponse(int code, String message, Map<String, List<String>> headers, ResponseContent body) {
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.body = body;
    }

    /** The header's last value, matched without regard to case; null when absent. */
    public String header(String name) {
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey()) && !entry.getValue().isEmpty()) {
                return entry.getValue().get(entry.getValue().size() - 1);
            }
        }
        return null;
    }
}
