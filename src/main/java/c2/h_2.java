/*
 * Saves the value passed to l in i and sets the sign bit of j. It then returns the owner k's c,
 * called with null and this object.
 */
package c2;

public final class h_2 extends K1.c_2 {
    public Object i;
    public int j;
    public Object l;
    public e m;
    public final i_2 k;

    public h_2(i_2 owner, I1.d_2 completion) {
        super(completion);
        this.k = owner;
    }

    @Override
    public final Object l(Object obj) {
        this.i = obj;
        this.j |= Integer.MIN_VALUE;
        return this.k.c(null, this);
    }
}
