package c2;

import Z1.T_2;

public final class p extends K1.c_2 {
    public q_2 i;
    public e j;
    public s_2 k;
    public T_2 l;
    public Object m;
    public Object n;
    public int p;
    public final q_2 o;

    public p(q_2 owner, I1.d_2 completion) {
        super(completion);
        this.o = owner;
    }

    /**
     * Stores the value in n and sets the sign bit of p, then returns what o.c gives for this frame.
     */
    @Override
    public final Object l(Object obj) {
        this.n = obj;
        this.p |= Integer.MIN_VALUE;
        return this.o.c(null, this);
    }
}
