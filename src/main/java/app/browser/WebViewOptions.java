/*
 * Immutable value holder for JavaScript and DOM storage switches plus a header map. It is compared
 * field by field through DeepEquality, with the exact class required.
 */
package app.browser;

import java.util.Map;

import util.DeepEquality;

public final class WebViewOptions {

    public final boolean enableJavaScript;

    public final boolean enableDomStorage;

    public final Map headers;

    public WebViewOptions(boolean enableJavaScript, boolean enableDomStorage, Map headers) {
        this.enableJavaScript = enableJavaScript;
        this.enableDomStorage = enableDomStorage;
        this.headers = headers;
    }

    public final boolean equals(Object obj) {
        if (obj == null || !obj.getClass().equals(WebViewOptions.class)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        WebViewOptions webViewOptions = (WebViewOptions) obj;
        // Compares the JavaScript flag first, then DOM storage, then headers, stopping at the
        // first difference.
        return DeepEquality.deepEquals(this.enableJavaScript, webViewOptions.enableJavaScript) && DeepEquality.deepEquals(this.enableDomStorage, webViewOptions.enableDomStorage) && DeepEquality.deepEquals(this.headers, webViewOptions.headers);
    }

    public final int hashCode() {
        // Starts from the class hash and folds in each field in declaration order, multiplying by
        // 31 before each addition, as ((C*31+hJS)*31+hDOM)*31+hHeaders, so swapping the two flags'
        // values changes the hash.
        return DeepEquality.deepHash(this.headers) + ((DeepEquality.deepHash(this.enableDomStorage) + ((DeepEquality.deepHash(this.enableJavaScript) + (WebViewOptions.class.hashCode() * 31)) * 31)) * 31);
    }

    public final String toString() {
        return "WebViewOptions(enableJavaScript=" + this.enableJavaScript + ", enableDomStorage=" + this.enableDomStorage + ", headers=" + this.headers + ')';
    }
}
