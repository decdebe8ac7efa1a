/*
 * Exposes the shared ClientDefaultsCompanion instance as a constant reachable through the
 * interface.
 */
package app.browser;

public interface ClientDefaults {

    ClientDefaultsCompanion Companion = ClientDefaultsCompanion.INSTANCE;
}
