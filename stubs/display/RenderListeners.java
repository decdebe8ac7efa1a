// Stand-in for the Flutter view's set of UI display listeners and its displaying flag.
package display;

import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;

import java.util.HashSet;

public class RenderListeners {
    public boolean displaying;
    public final HashSet<FlutterUiDisplayListener> listeners = new HashSet<>();
}
