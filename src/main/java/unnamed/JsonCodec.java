/*
 * Message codec for JSON channels: values are written with org.json and read back as maps, lists,
 * strings, numbers and booleans.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class JsonCodec {
    public static final JsonCodec INSTANCE = new JsonCodec();

    /**
     * A null value gives a null buffer rather than the JSON text null, and decode turns a null
     * buffer back into null.
     */
    public ByteBuffer encode(Object value) {
        if (value == null) {
            return null;
        }
        // JSONObject.wrap turns maps, collections, arrays and primitives into org.json values
        // whose toString is JSON text; the UTF-8 bytes go into a direct buffer that is flipped for
        // reading.
        byte[] bytes = JSONObject.wrap(value).toString().getBytes(StandardCharsets.UTF_8);
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
        buffer.put(bytes).flip();
        return buffer;
    }

    public Object decode(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        // Consumes every remaining byte, which leaves the message buffer's position at its limit.
        byte[] bytes = new byte[message.remaining()];
        message.get(bytes);
        try {
            return unwrap(new JSONTokener(new String(bytes, StandardCharsets.UTF_8)).nextValue());
        } catch (JSONException e) {
            // Malformed text is reported as IllegalArgumentException, with the org.json exception
            // kept as the cause.
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    /**
     * Recursively replaces JSONObject with HashMap and JSONArray with ArrayList, and
     * JSONObject.NULL with null; strings, numbers and booleans pass through, so {"a":[1,null]}
     * becomes a map from a to a list of 1 and null.
     */
    static Object unwrap(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, unwrap(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(unwrap(array.get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
