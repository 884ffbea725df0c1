package unnamed;

import java.security.GeneralSecurityException;
import java.security.Provider;

/** Makes one kind of crypto engine (a Cipher, a Mac, ...) for an algorithm from a given provider. */
public interface CryptoEngine {
    Object getInstance(String algorithm, Provider provider) throws GeneralSecurityException;
}
