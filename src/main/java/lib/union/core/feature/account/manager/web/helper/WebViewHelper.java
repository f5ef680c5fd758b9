/*
 * Wraps WebViewSettingsHelper with a chainable cache switch and a bind that attaches a WebView.
 * getInstance returns a new helper on each call.
 */
package lib.union.core.feature.account.manager.web.helper;

import android.app.Activity;
import android.webkit.WebView;

import vendor.union.sdk.login.web.core.settings.helper.WebViewSettingsHelper;

public class WebViewHelper extends WebViewSettingsHelper {
    public static WebViewHelper getInstance(Activity activity) {
        return new WebViewHelper();
    }

    public WebViewHelper setCacheEnabled(boolean enabled) {
        setEnabled(enabled);
        return this;
    }

    public void bind(WebView webView) {
        attach(webView);
    }
}
