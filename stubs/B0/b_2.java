// Stand-in for the generated plugin registrant: no Flutter plugins run here.
package B0;

public final class b_2 {
    private b_2() {
    }

    public static void P(l1.c_2 engine) {
    }
}
