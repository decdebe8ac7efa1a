package gameserver;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Points the JVM's trust store at the game-server stand-in's certificate before each test's
 * application starts, so that clients the app builds early (PipCloseManager's, built when
 * MainActivity starts) trust the stand-in whatever test ran first in the sandbox.
 */
public final class TrustGameServer implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            GameServer.trust();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
