// Stand-in for the Flutter embedding's UI display listener.
package io.flutter.embedding.engine.renderer;

public interface FlutterUiDisplayListener {
    /** The Flutter UI is no longer displayed. */
    void a();

    /** The Flutter UI is displayed. */
    void b();
}
