// Stand-in for Tink's key-parsing function: a(serialized key, access) builds the key.
package W0;

import java.security.GeneralSecurityException;

public interface B_2 {
    Object a(Object serialization, Object access) throws GeneralSecurityException;
}
