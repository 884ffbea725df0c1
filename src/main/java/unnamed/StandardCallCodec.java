/*
 * Method codec for the engine's standard binary format: a call is the method name followed by its
 * arguments; a reply is 0 and the result, or 1 and an error's code, message and details. Values are
 * tagged (null, booleans, 32/64-bit integers, doubles, strings, byte arrays, lists, maps) in
 * little-endian order, with sizes below 254 in one byte and larger ones after a 254 or 255 marker.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StandardCallCodec {
    public static final StandardCallCodec INSTANCE = new StandardCallCodec();

    /**
     * Writes the method name as a tagged string, then the arguments as one tagged value, and
     * copies the stream into a direct buffer.
     */
    public ByteBuffer encodeCall(ChannelCall call) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeValue(out, call.method);
        writeValue(out, call.arguments);
        return wrap(out);
    }

    public ChannelCall decodeCall(ByteBuffer message) {
        // Sets little-endian order on the caller's buffer, which also changes that buffer for
        // anyone who reads it later.
        message.order(ByteOrder.LITTLE_ENDIAN);
        Object method = readValue(message);
        Object arguments = readValue(message);
        // A method name that is not a string, or any bytes left after the arguments, rejects the
        // whole message.
        if (!(method instanceof String) || message.hasRemaining()) {
            throw new IllegalArgumentException("Method call corrupted");
        }
        return new ChannelCall((String) method, arguments);
    }

    public ByteBuffer encodeSuccess(Object result) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        writeValue(out, result);
        return wrap(out);
    }

    public ByteBuffer encodeError(String code, String message, Object details) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(1);
        writeValue(out, code);
        writeValue(out, message);
        writeValue(out, details);
        return wrap(out);
    }

    /** Reads a reply: the result of a success, or a list of code, message and details for an error. */
    public Object decodeEnvelope(ByteBuffer envelope) {
        envelope.order(ByteOrder.LITTLE_ENDIAN);
        // get() returns a signed byte, and every flag other than 0 is read as an error, not only
        // 1.
        int flag = envelope.get();
        if (flag == 0) {
            return readValue(envelope);
        }
        List<Object> error = new ArrayList<>();
        error.add(readValue(envelope));
        error.add(readValue(envelope));
        error.add(readValue(envelope));
        return error;
    }

    private static ByteBuffer wrap(ByteArrayOutputStream out) {
        byte[] bytes = out.toByteArray();
        // flip sets position 0 and the limit to the length, so reading starts at the message's
        // first byte, which the double padding on decode relies on.
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
        buffer.put(bytes).flip();
        return buffer;
    }

    /**
     * Emits the value's low bytes, least significant first; out.write keeps only the low 8 bits of
     * its int, so 0x0102 with 2 bytes is written as 02 01.
     */
    private static void writeLong(ByteArrayOutputStream out, long value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((int) (value >>> (8 * i)));
        }
    }

    private static void writeSize(ByteArrayOutputStream out, int size) {
        // For example, 10 is the single byte 0A, 300 is 254 followed by 2C 01, and 70000 is 255
        // followed by 70 11 01 00.
        if (size < 254) {
            out.write(size);
        } else if (size <= 0xffff) {
            out.write(254);
            writeLong(out, size, 2);
        } else {
            out.write(255);
            writeLong(out, size, 4);
        }
    }

    private static void writeBytes(ByteArrayOutputStream out, byte[] bytes) {
        writeSize(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private static void writeValue(ByteArrayOutputStream out, Object value) {
        if (value == null) {
            out.write(0);
        } else if (value instanceof Boolean) {
            out.write((Boolean) value ? 1 : 2);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            out.write(3);
            writeLong(out, ((Number) value).intValue(), 4);
        } else if (value instanceof Long) {
            out.write(4);
            writeLong(out, (Long) value, 8);
        } else if (value instanceof Number) {
            out.write(6);
            // Pads with zeros until the double starts at a multiple of 8 from the start of the
            // whole message; a tag at offset 3 leaves the size at 4, so four zeros follow and the
            // double fills bytes 8 to 15.
            while (out.size() % 8 != 0) {
                out.write(0);
            }
            writeLong(out, Double.doubleToLongBits(((Number) value).doubleValue()), 8);
        } else if (value instanceof CharSequence) {
            out.write(7);
            // The size counts bytes, so a string's size is its UTF-8 length, not its char count.
            writeBytes(out, value.toString().getBytes(StandardCharsets.UTF_8));
        } else if (value instanceof byte[]) {
            out.write(8);
            writeBytes(out, (byte[]) value);
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            out.write(12);
            writeSize(out, list.size());
            for (Object item : list) {
                writeValue(out, item);
            }
        } else if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            out.write(13);
            writeSize(out, map.size());
            // Entries go out in the map's own iteration order, each key before its value.
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                writeValue(out, entry.getKey());
                writeValue(out, entry.getValue());
            }
        } else {
            // Types not listed, such as Character or a Set, fail with IllegalArgumentException.
            throw new IllegalArgumentException("Unsupported value: " + value);
        }
    }

    private static int readSize(ByteBuffer buffer) {
        // The mask turns the signed byte into 0 to 255, so 254 and 255 are recognized as markers.
        int size = buffer.get() & 0xff;
        if (size == 254) {
            // getChar reads an unsigned 16-bit size in the buffer's order, which the decode
            // methods set to little-endian.
            return buffer.getChar();
        }
        return size == 255 ? buffer.getInt() : size;
    }

    private static byte[] readBytes(ByteBuffer buffer) {
        byte[] bytes = new byte[readSize(buffer)];
        buffer.get(bytes);
        return bytes;
    }

    private static Object readValue(ByteBuffer buffer) {
        // Checked here so that a value missing at the end raises IllegalArgumentException rather
        // than an underflow.
        if (!buffer.hasRemaining()) {
            throw new IllegalArgumentException("Message corrupted");
        }
        // The read is signed, so tags of 128 and up become negative and, like 5 and 9 to 11, fall
        // to the default case.
        int type = buffer.get();
        switch (type) {
            case 0:
                return null;
            case 1:
                return true;
            case 2:
                return false;
            case 3:
                return buffer.getInt();
            case 4:
                return buffer.getLong();
            case 6:
                // Skips the encoder's padding by absolute buffer position, so the message must
                // begin at position 0 of its buffer for the alignment to match.
                while (buffer.position() % 8 != 0) {
                    buffer.get();
                }
                return buffer.getDouble();
            case 7:
                return new String(readBytes(buffer), StandardCharsets.UTF_8);
            case 8:
                return readBytes(buffer);
            case 12: {
                int size = readSize(buffer);
                ArrayList<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(readValue(buffer));
                }
                return list;
            }
            case 13: {
                int size = readSize(buffer);
                HashMap<Object, Object> map = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    // Java evaluates the arguments left to right, so each key is read before its
                    // value; a repeated key keeps the later value.
                    map.put(readValue(buffer), readValue(buffer));
                }
                return map;
            }
            default:
                throw new IllegalArgumentException("Message corrupted");
        }
    }
}
