/*
 * Saves the value passed to l in j and sets the sign bit of l. It then returns the owner k's a,
 * called with null and this object.
 */
package c2;

public final class b_2 extends K1.c_2 {
    public b2.p i;
    public Object j;
    public int l;
    public final c_2 k;

    public b_2(c_2 owner, K1.c_2 completion) {
        super(completion);
        this.k = owner;
    }

    @Override
    public final Object l(Object obj) {
        this.j = obj;
        this.l |= Integer.MIN_VALUE;
        return this.k.a(null, this);
    }
}
