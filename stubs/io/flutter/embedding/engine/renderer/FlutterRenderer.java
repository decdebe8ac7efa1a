// Stand-in for the Flutter engine's renderer: no frames are drawn here; displayFrame() is the
// host's first displayed frame, heard by the registered display listeners.
package io.flutter.embedding.engine.renderer;

import java.util.HashSet;

public class FlutterRenderer {
    /** Whether the Flutter UI is displayed. */
    public boolean c;
    public final HashSet<FlutterUiDisplayListener> listeners = new HashSet<>();

    /** Adds a display listener; one added while displayed hears it at once. */
    public void a(FlutterUiDisplayListener listener) {
        listeners.add(listener);
        if (c) {
            listener.b();
        }
    }

    /** Removes a display listener. */
    public void c(FlutterUiDisplayListener listener) {
        listeners.remove(listener);
    }

    public void displayFrame() {
        c = true;
        for (FlutterUiDisplayListener listener : new HashSet<>(listeners)) {
            listener.b();
        }
    }
}
