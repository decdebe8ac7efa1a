// Stand-in for the Flutter embedding's FlutterActivity: it creates the engine in onCreate and
// hands it to e(engine), where the app registers its channels. No Dart code runs; the Dart side
// is whoever calls engine.c.k.invoke(...). Once resumed, the first frame is displayed on the
// engine's renderer, as the engine does when Flutter has drawn.
package k1;

import android.app.Activity;
import android.os.Bundle;

import l1.c_2;

public class k_2 extends Activity {
    /** The delegate; null when the host registers plugins through the app. */
    public j_2 C;
    public c_2 engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new c_2();
        e(engine);
    }

    @Override
    protected void onResume() {
        super.onResume();
        engine.b.displayFrame();
    }

    /** Configures the engine; the app overrides it. */
    public void e(c_2 engine) {
    }
}
