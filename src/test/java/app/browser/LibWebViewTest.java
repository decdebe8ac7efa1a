/*
 * Robolectric tests for the URL-launcher web view activity and the small value and error types
 * beside it. The first test starts WebViewActivity with a url extra and then calls the
 * WebViewClient and WebChromeClient set on the activity's field h by hand. It checks that ordinary
 * navigation and popup windows both end up loading into h, and that a broadcast with the close
 * action finishes the activity. The second test checks content-based equals and hashCode of the
 * options classes, and the fixed code and message of NoActivityException.
 */
package app.browser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import io.flutter.plugins.urllauncher.WebViewActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibWebViewTest {
    /**
     * Anonymous WebResourceRequest for a main-frame GET that is not a redirect, has a gesture and
     * carries no headers, so only the URL differs between calls.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void webViewShowsTheUrlLoadsPopupsInTheMainViewAndClosesOnBroadcast() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "https://localhost/terms");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("https://localhost/terms", shadowOf(activity.h).getLastLoadedUrl());
        // Under Robolectric nothing loads on its own, so the last-loaded URL changing to /next
        // shows the client loaded it on h even though it returned false.
        assertFalse(shadowOf(activity.h).getWebViewClient().shouldOverrideUrlLoading(activity.h, request("https://localhost/next")));
        assertEquals("https://localhost/next", shadowOf(activity.h).getLastLoadedUrl());

        // onCreateWindow hands back the new WebView through a WebViewTransport carried as the
        // Message's obj, and the Message needs a Handler target so it can be sent once the
        // transport is filled.
        WebView.WebViewTransport transport = activity.h.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 1, transport);
        assertTrue(shadowOf(activity.h).getWebChromeClient().onCreateWindow(activity.h, false, true, message));
        WebView popup = transport.getWebView();
        // The popup's client cancels its own navigation by returning true, and the next assertion
        // shows the URL loaded on h instead.
        assertTrue(shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, request("https://localhost/popup")));
        assertEquals("https://localhost/popup", shadowOf(activity.h).getLastLoadedUrl());

        // The close action arrives as a broadcast, and idling the main looper delivers it before
        // isFinishing is checked.
        activity.sendBroadcast(new Intent("close action"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void optionsCompareByContentAndTheErrorsCarryTheirCode() {
        // Equal options are built from separate byte arrays holding {1}, so equality must compare
        // array contents, while changing the byte or the second flag breaks it.
        WebViewOptions options = new WebViewOptions(true, false, Map.of("a", List.of(new byte[] {1})));
        WebViewOptions same = new WebViewOptions(true, false, Map.of("a", List.of(new byte[] {1})));
        assertEquals(options, same);
        assertEquals(options.hashCode(), same.hashCode());
        assertNotEquals(options, new WebViewOptions(true, false, Map.of("a", List.of(new byte[] {2}))));
        assertNotEquals(options, new WebViewOptions(true, true, Map.of("a", List.of(new byte[] {1}))));
        assertEquals(new BrowserOptions(true), new BrowserOptions(true));
        assertEquals(new BrowserOptions(true).hashCode(), new BrowserOptions(true).hashCode());
        assertNotEquals(new BrowserOptions(true), new BrowserOptions(false));

        NoActivityException error = new NoActivityException();
        assertEquals("NO_ACTIVITY", error.code);
        assertEquals("Launching a URL requires a foreground activity.", error.getMessage());
        // The Companion field must be the very same object as ClientDefaultsCompanion.INSTANCE.
        assertSame(ClientDefaultsCompanion.INSTANCE, ClientDefaults.Companion);
    }
}
