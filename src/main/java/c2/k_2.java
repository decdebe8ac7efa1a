/*
 * Saves the value passed to l in k and sets the sign bit of m. It then returns the owner l's e,
 * called with null and this object.
 */
package c2;

public final class k_2 extends K1.c_2 {
    public C1.t_2 i;
    public Object j;
    public Object k;
    public int m;
    public final C1.t_2 l;

    public k_2(C1.t_2 owner, K1.c_2 completion) {
        super(completion);
        this.l = owner;
    }

    @Override
    public final Object l(Object obj) {
        this.k = obj;
        this.m |= Integer.MIN_VALUE;
        return this.l.e(null, this);
    }
}
