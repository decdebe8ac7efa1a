package app.browser;

/** The companion of ClientDefaults: one shared instance. */
public final class ClientDefaultsCompanion {
    public static final ClientDefaultsCompanion INSTANCE = new ClientDefaultsCompanion();

    private ClientDefaultsCompanion() {
    }
}
