// Stand-in for the Flutter view as the keyboard manager's delegate: a0 redispatches a key event
// no responder handled to the view hierarchy.
package C1;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

public class i_2 extends View {
    public i_2(Context context) {
        super(context);
    }

    public void a0(KeyEvent event) {
        getRootView().dispatchKeyEvent(event);
    }
}
