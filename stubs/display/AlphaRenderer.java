// Stand-in for the Flutter surface view: a view kept transparent until the first frame, and the
// renderer it is attached to (null when detached).
package display;

import android.view.View;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

public class AlphaRenderer {
    public final View view;
    public FlutterRenderer renderer;

    public AlphaRenderer(View view, FlutterRenderer renderer) {
        this.view = view;
        this.renderer = renderer;
    }
}
