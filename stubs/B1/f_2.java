// Stand-in for the local_auth plugin: h is set while an authentication is in progress.
package B1;

import java.util.concurrent.atomic.AtomicBoolean;

public class f_2 {
    public final AtomicBoolean h = new AtomicBoolean(false);
}
