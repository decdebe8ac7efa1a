/*
 * Saves the value passed to l in j and sets the sign bit of k. It then returns the owner l's e,
 * called with null and this object.
 */
package c2;

public final class m_2 extends K1.c_2 {
    public C1.p i;
    public Object j;
    public int k;
    public Object m;
    public final C1.p l;

    public m_2(C1.p owner, K1.c_2 completion) {
        super(completion);
        this.l = owner;
    }

    @Override
    public final Object l(Object obj) {
        this.j = obj;
        this.k |= Integer.MIN_VALUE;
        return this.l.e(null, this);
    }
}
