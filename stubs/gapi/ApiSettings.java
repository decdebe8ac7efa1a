// Stand-in for Google Play services' client settings (GoogleApi.Settings.DEFAULT_SETTINGS).
package gapi;

public final class ApiSettings {
    public static final ApiSettings DEFAULT = new ApiSettings();

    private ApiSettings() {
    }
}
