/*
 * Signs UTF-8 text with HMAC-SHA256 under a UTF-8 key and returns the 32-byte tag as 64 lowercase
 * hex characters through Digests.hex.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** HMAC-SHA256 signatures as lowercase hex. */
public final class HmacSigner {
    private HmacSigner() {
    }

    public static String sign(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Digests.hex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            // Security failures are wrapped unchecked, so callers handle no checked exception.
            throw new IllegalStateException(e);
        }
    }
}
