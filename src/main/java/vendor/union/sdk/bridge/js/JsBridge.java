/*
 * Holds the page's activity, and optionally its fragment and WebView, and acts on URIs from the
 * page's script.
 */
package vendor.union.sdk.bridge.js;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/**
 * Takes the bytedance:// calls of an SDK web page: "close" closes the page's activity; other
 * calls are ignored.
 */
public class JsBridge {
    private final Activity activity;
    private Fragment fragment;
    private WebView webView;

    public JsBridge(Activity activity) {
        this.activity = activity;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public void handleUri(Uri uri) {
        // Only the host is compared. A null URI, any other host, or a missing activity leaves the
        // page open.
        if (uri != null && "close".equals(uri.getHost()) && activity != null) {
            activity.finish();
        }
    }
}
