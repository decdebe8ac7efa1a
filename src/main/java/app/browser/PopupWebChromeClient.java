/*
 * Handles a page's request for a new window. It gives WebView a fresh popup view whose client
 * sends every navigation back to the activity's main web view.
 */
package app.browser;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import io.flutter.plugins.urllauncher.WebViewActivity;

public final class PopupWebChromeClient extends WebChromeClient {

    public final WebViewActivity activity;

    public PopupWebChromeClient(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
        PopupWebViewClient popupWebViewClient = new PopupWebViewClient(this);
        WebView popupWebView = new WebView(this.activity.h.getContext());
        popupWebView.setWebViewClient(popupWebViewClient);
        ((WebView.WebViewTransport) message.obj).setWebView(popupWebView);
        message.sendToTarget();
        return true;
    }
}
