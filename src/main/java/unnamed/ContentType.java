package unnamed;

import java.util.Locale;

/** A parsed Content-Type header: the media type and its charset parameter, if any. */
public final class ContentType {
    public final String value;
    public final String mediaType;
    public final String charset;

    private ContentType(String value, String mediaType, String charset) {
        this.value = value;
        this.mediaType = mediaType;
        this.charset = charset;
    }

    /** Returns null when the value is not of the form type/subtype[; name=value]*. */
    public static ContentType parse(String value) {
        String[] parts = value.split(";");
        String mediaType = parts[0].trim().toLowerCase(Locale.US);
        if (!mediaType.matches("[^/\\s]+/[^/\\s]+")) {
            return null;
        }
        String charset = null;
        for (int i = 1; i < parts.length; i++) {
            String parameter = parts[i].trim();
            int equals = parameter.indexOf('=');
            if (equals > 0 && parameter.substring(0, equals).trim().equalsIgnoreCase("charset")) {
                charset = parameter.substring(equals + 1).trim().replace("\"", "");
            }
        }
        return new ContentType(value, mediaType, charset);
    }

    @Override
    public String toString() {
        return value;
    }
}
