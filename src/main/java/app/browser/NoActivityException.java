/*
 * Runtime error with a fixed NO_ACTIVITY code and message, raised when a URL launch has no
 * foreground activity.
 */
package app.browser;

public final class NoActivityException extends RuntimeException {

    public final String code;

    public final String message;

    public NoActivityException() {
        this.code = "NO_ACTIVITY";
        this.message = "Launching a URL requires a foreground activity.";
    }

    @Override
    public final String getMessage() {
        return this.message;
    }
}
