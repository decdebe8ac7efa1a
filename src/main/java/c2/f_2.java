/*
 * Saves the value passed to l in m and sets the sign bit of n. It then returns r_2.b, called with
 * null, null, false and this object.
 */
package c2;

public final class f_2 extends K1.c_2 {
    public e i;
    public b2.q_2 j;
    public b2.b_2 k;
    public boolean l;
    public Object m;
    public int n;

    public f_2(I1.d_2 completion) {
        super(completion);
    }

    @Override
    public final Object l(Object obj) {
        this.m = obj;
        this.n |= Integer.MIN_VALUE;
        return r_2.b(null, null, false, this);
    }
}
