package unnamed;

import java.security.GeneralSecurityException;
import java.security.Provider;

import javax.crypto.Cipher;

/** Makes one kind of crypto engine for an algorithm from a given provider; CIPHER makes a Cipher. */
public interface CryptoEngine {
    CryptoEngine CIPHER = Cipher::getInstance;

    Object getInstance(String algorithm, Provider provider) throws GeneralSecurityException;
}
