package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/** Shared HTTP constants and checks. */
public final class HttpUtil {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;

    private HttpUtil() {
    }

    /** A timeout in milliseconds; it must be non-negative and fit an int. */
    public static int checkDuration(long duration, TimeUnit unit) {
        if (duration < 0) {
            throw new IllegalArgumentException("timeout < 0");
        }
        long millis = unit.toMillis(duration);
        if (millis > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("timeout too large");
        }
        if (millis == 0 && duration > 0) {
            throw new IllegalArgumentException("timeout too small");
        }
        return (int) millis;
    }

    /** A byte-order mark at the source's start is skipped and names the charset; else the given one. */
    public static Charset readBomAsCharset(ByteSource source, Charset fallback) {
        if (source.skipPrefix(new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF})) {
            return StandardCharsets.UTF_8;
        }
        if (source.skipPrefix(new byte[]{(byte) 0xFE, (byte) 0xFF})) {
            return StandardCharsets.UTF_16BE;
        }
        if (source.skipPrefix(new byte[]{(byte) 0xFF, (byte) 0xFE})) {
            return StandardCharsets.UTF_16LE;
        }
        return fallback;
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
