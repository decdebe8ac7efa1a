// Stand-in for the Flutter engine: its renderer and the Dart executor's messenger.
package l1;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

import l.m_2;

public class c_2 {
    public final FlutterRenderer b = new FlutterRenderer();
    public final Executor c = new Executor();

    /** Stand-in for the Dart executor; k is its messenger. */
    public static final class Executor {
        public final m_2 k = new m_2();
    }
}
