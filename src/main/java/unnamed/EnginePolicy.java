package unnamed;

import java.security.GeneralSecurityException;

/** Whether an engine may be used, and which security provider makes it. */
public interface EnginePolicy {
    boolean isEnabled();

    Object getSecurityProvider(String algorithm) throws GeneralSecurityException;
}
