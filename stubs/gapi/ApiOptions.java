// Stand-in for Google Play services' API options (Api.ApiOptions.NoOptions).
package gapi;

public final class ApiOptions {
    public static final ApiOptions NONE = new ApiOptions();

    private ApiOptions() {
    }
}
