package unnamed;

/** A request body: its content type and the first length bytes of an array. */
public final class ByteContent {
    public final ContentType contentType;
    public final int length;
    public final byte[] bytes;
    public final int kind;

    public ByteContent(ContentType contentType, int length, byte[] bytes, int kind) {
        this.contentType = contentType;
        this.length = length;
        this.bytes = bytes;
        this.kind = kind;
    }
}
