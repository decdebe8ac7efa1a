/*
 * Navigation handler for popup views that loads each requested URL in the owning activity's main
 * web view.
 */
package app.browser;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class PopupWebViewClient extends WebViewClient {

    public final PopupWebChromeClient chromeClient;

    public PopupWebViewClient(PopupWebChromeClient popupWebChromeClient) {
        this.chromeClient = popupWebChromeClient;
    }

    // Loads the popup's URL in the activity's main web view instead.
    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        this.chromeClient.activity.h.loadUrl(webResourceRequest.getUrl().toString());
        // Returning true stops the popup view from loading the URL itself.
        return true;
    }
}
