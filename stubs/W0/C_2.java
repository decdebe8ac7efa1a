// Stand-in for Tink's supplier of the secret-key access token a parser needs.
package W0;

public interface C_2 {
    Object a();
}
