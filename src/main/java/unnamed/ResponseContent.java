/*
 * Holds a response body's bytes with its content type, and each source() call wraps the same array
 * in a new ByteSource.
 */
package unnamed;

/** A response body and its content type. */
public final class ResponseContent {
    private final ContentType contentType;
    private final byte[] bytes;

    public ResponseContent(ContentType contentType, byte[] bytes) {
        this.contentType = contentType;
        this.bytes = bytes;
    }

    public ContentType contentType() {
        return contentType;
    }

    public ByteSource source() {
        return new ByteSource(bytes);
    }
}
