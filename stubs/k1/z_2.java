// Stand-in for the Flutter keyboard manager's per-event state: the event (c), its manager (d),
// how many responders have still to answer (b) and whether any handled it (a).
package k1;

import android.view.KeyEvent;

public class z_2 {
    public boolean a;
    public int b;
    public final Object c;
    public final Object d;

    public z_2(KeyEvent event, int responders, C1.i_2 manager) {
        this.c = event;
        this.b = responders;
        this.d = manager;
    }
}
