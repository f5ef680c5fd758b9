/*
 * Collects two switches, JavaScript and caching, and writes them with fixed page settings into a
 * WebView's WebSettings.
 */
package vendor.union.sdk.login.web.core.settings.helper;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The SDK's WebView settings: DOM storage, wide viewport, and JavaScript / cache as set.
 */
public class WebViewSettingsHelper {
    /**
     * Both switches start on, so a helper that is never configured enables JavaScript and the
     * default cache mode.
     */
    private boolean javaScriptEnabled = true;
    private boolean cacheEnabled = true;

    public WebViewSettingsHelper() {
    }

    /**
     * The activity is not used. Every factory, from, with and getInstance alike, returns a new
     * helper with the default switches.
     */
    public static WebViewSettingsHelper from(Activity activity) {
        return new WebViewSettingsHelper();
    }

    public static WebViewSettingsHelper with(Activity activity) {
        return from(activity);
    }

    public static WebViewSettingsHelper getInstance(Activity activity) {
        return from(activity);
    }

    public WebViewSettingsHelper setJavaScriptEnabled(boolean enabled) {
        javaScriptEnabled = enabled;
        return this;
    }

    /**
     * Sets the JavaScript switch only; caching is left alone.
     */
    public WebViewSettingsHelper setEnabled(boolean enabled) {
        return setJavaScriptEnabled(enabled);
    }

    public WebViewSettingsHelper setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
        return this;
    }

    /**
     * A null WebView is skipped. Settings are written only when apply, attach or bind runs, so the
     * setters must be called before it.
     */
    public void apply(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(javaScriptEnabled);
        // DOM storage, wide viewport and overview mode are always turned on, whatever the switches
        // say.
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // With caching on, the WebView's normal cache rules apply. With caching off, LOAD_NO_CACHE
        // fetches every resource from the network.
        settings.setCacheMode(cacheEnabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
    }

    public void attach(WebView webView) {
        apply(webView);
    }

    public void bind(WebView webView) {
        apply(webView);
    }
}
