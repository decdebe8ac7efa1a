// Stand-in for local_auth's authentication result.
package B1;

public enum i_2 {
    FAILURE
}
