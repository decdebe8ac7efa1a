/*
 * Saves the value passed to l in i and sets the sign bit of j. It then returns the owner k's c, a
 * B1.l_2, called with null and this object.
 */
package c2;

public final class j_2 extends K1.c_2 {
    public Object i;
    public int j;
    public B1.l_2 l;
    public e m;
    public d2.m_2 n;
    public final B1.l_2 k;

    public j_2(B1.l_2 owner, I1.d_2 completion) {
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
