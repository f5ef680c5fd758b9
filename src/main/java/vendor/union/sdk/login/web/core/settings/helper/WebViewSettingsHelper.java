package vendor.union.sdk.login.web.core.settings.helper;

import android.webkit.WebSettings;
import android.webkit.WebView;

/** Applies the SDK's WebView settings (JavaScript, DOM storage, cache) to a WebView. */
public class WebViewSettingsHelper {
    private boolean javaScriptEnabled;

    public WebViewSettingsHelper setEnabled(boolean enabled) {
        javaScriptEnabled = enabled;
        return this;
    }

    public void attach(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(javaScriptEnabled);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }
}
