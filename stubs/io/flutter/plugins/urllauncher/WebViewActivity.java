// Stand-in for url_launcher's in-app web view activity: it shows the intent's URL in a web view
// (h) with the project's UrlOverrideClient and PopupWebChromeClient, and finishes on the
// "close action" broadcast.
package io.flutter.plugins.urllauncher;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import app.browser.PopupWebChromeClient;
import app.browser.SmsBroadcastReceiver;
import app.browser.UrlOverrideClient;

public class WebViewActivity extends Activity {
    public WebView h;
    private final SmsBroadcastReceiver closeReceiver = new SmsBroadcastReceiver(0, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        h = new WebView(this);
        setContentView(h);
        h.getSettings().setSupportMultipleWindows(true);
        h.setWebViewClient(new UrlOverrideClient());
        h.setWebChromeClient(new PopupWebChromeClient(this));
        h.loadUrl(getIntent().getStringExtra("url"));
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(closeReceiver, new IntentFilter("close action"), RECEIVER_EXPORTED);
        } else {
            registerReceiver(closeReceiver, new IntentFilter("close action"));
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(closeReceiver);
        h.destroy();
        super.onDestroy();
    }
}
