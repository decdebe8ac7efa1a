// Stand-in for the Play Integrity library's prepared token provider: the manager, the cloud
// project number it was prepared for and the handle of its warm-up session.
package K0;

import integrity.IntegrityProvider;

public final class l_2 {
    public final IntegrityProvider a;
    public final long b;
    public final long c;

    public l_2(IntegrityProvider a, long b, long c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
