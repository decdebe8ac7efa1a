/*
 * Saves the value passed to l in j and sets the sign bit of k. It then returns r_2.a, called with
 * three nulls and this object.
 */
package c2;

public final class g_2 extends K1.c_2 {
    public Throwable i;
    public Object j;
    public int k;

    public g_2(I1.d_2 completion) {
        super(completion);
    }

    @Override
    public final Object l(Object obj) {
        this.j = obj;
        this.k |= Integer.MIN_VALUE;
        return r_2.a(null, null, null, this);
    }
}
