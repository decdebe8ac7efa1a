// Stand-in for the Flutter activity's delegate; c0 holds its host settings.
package k1;

public class j_2 {
    public final Settings c0 = new Settings();

    public static final class Settings {
        /** Whether the host registers the generated plugins itself. */
        public boolean g;
    }
}
