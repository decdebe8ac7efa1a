// Stand-in for androidx lifecycle states; w is the state a bound observer starts from.
package b;

public final class l_2 {
    public static final int w = 0;

    private l_2() {
    }
}
