/*
 * Immutable value holder for one title-visibility flag. It compares instances by exact class and
 * the flag, and hashes through DeepEquality, so equal flags always give equal hashes.
 */
package app.browser;

import util.DeepEquality;

public final class BrowserOptions {

    public final boolean showTitle;

    public BrowserOptions(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public final boolean equals(Object obj) {
        if (obj == null || !obj.getClass().equals(BrowserOptions.class)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return DeepEquality.deepEquals(this.showTitle, ((BrowserOptions) obj).showTitle);
    }

    public final int hashCode() {
        // Adds the class's own hash times 31, so the result depends on the type as well as the
        // flag.
        return DeepEquality.deepHash(this.showTitle) + (BrowserOptions.class.hashCode() * 31);
    }

    public final String toString() {
        return "BrowserOptions(showTitle=" + this.showTitle + ')';
    }
}
