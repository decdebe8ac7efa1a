/*
 * Saves the value passed to l in j and sets the sign bit of l. It then returns the owner k's c,
 * called with null and this object.
 */
package c2;

import C1.E_2;

public final class a_2 extends K1.c_2 {
    public d2.m_2 i;
    public Object j;
    public int l;
    public final E_2 k;

    public a_2(E_2 owner, I1.d_2 completion) {
        super(completion);
        this.k = owner;
    }

    @Override
    public final Object l(Object obj) {
        this.j = obj;
        this.l |= Integer.MIN_VALUE;
        return this.k.c(null, this);
    }
}
