/*
 * Wraps a byte array with a read position: skipPrefix checks and consumes a leading byte sequence,
 * and readString decodes everything after the position and moves it to the end.
 */
package unnamed;

import java.io.Closeable;
import java.nio.charset.Charset;
import java.util.Arrays;

/** A response body's bytes, read from the front. */
public final class ByteSource implements Closeable {
    private final byte[] bytes;
    private int position;
    private boolean closed;

    public ByteSource(byte[] bytes) {
        this.bytes = bytes;
    }

    /** Skips the prefix when the unread bytes start with it. */
    public boolean skipPrefix(byte[] prefix) {
        // Too few unread bytes returns false before copying, so copyOfRange never reads past the
        // end; on a mismatch the position stays where it was.
        if (bytes.length - position < prefix.length
                || !Arrays.equals(prefix, Arrays.copyOfRange(bytes, position, position + prefix.length))) {
            return false;
        }
        position += prefix.length;
        return true;
    }

    public String readString(Charset charset) {
        if (closed) {
            throw new IllegalStateException("closed");
        }
        // A second call decodes zero bytes and returns an empty string.
        String text = new String(bytes, position, bytes.length - position, charset);
        position = bytes.length;
        return text;
    }

    @Override
    public void close() {
        closed = true;
    }
}
