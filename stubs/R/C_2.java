// Stand-in for an androidx lifecycle-aware source: f is the lifecycle registry its bound
// observers are added to.
package R;

import java.util.ArrayList;
import java.util.List;

public class C_2 {
    public final Registry f = new Registry();

    public static class Registry {
        public final List<b.f_2> observers = new ArrayList<>();

        public void a(b.f_2 observer) {
            observers.add(observer);
        }
    }
}
