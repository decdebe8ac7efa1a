// Stand-in for the Play Integrity library's manager factory: holds the shared component, created
// once by its first caller under the class lock.
package K0;

import C1.E_2;

public final class b_2 {
    public static E_2 a;

    private b_2() {
    }
}
