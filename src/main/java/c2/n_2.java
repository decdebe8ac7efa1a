/*
 * Saves the value passed to l in k and sets the sign bit of l. It then returns r_2.c, called with
 * null and this object.
 */
package c2;

import L.y_2;

public final class n_2 extends K1.c_2 {
    public R1.n_2 i;
    public y_2 j;
    public Object k;
    public int l;

    public n_2(I1.d_2 completion) {
        super(completion);
    }

    @Override
    public final Object l(Object obj) {
        this.k = obj;
        this.l |= Integer.MIN_VALUE;
        return r_2.c(null, this);
    }
}
