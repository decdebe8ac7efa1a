// Stand-in for kotlinx.coroutines' debug strings: c(value) is the value's hex identity address.
package Z1;

public final class w_2 {
    private w_2() {
    }

    public static String c(Object value) {
        return Integer.toHexString(System.identityHashCode(value));
    }
}
