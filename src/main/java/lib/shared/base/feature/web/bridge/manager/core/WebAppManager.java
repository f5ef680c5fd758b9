/*
 * WebViewSettingsHelper under this package's name; with() returns a new instance on every call.
 */
package lib.shared.base.feature.web.bridge.manager.core;

import android.app.Activity;

import vendor.union.sdk.login.web.core.settings.helper.WebViewSettingsHelper;

public class WebAppManager extends WebViewSettingsHelper {
    public static WebAppManager with(Activity activity) {
        return new WebAppManager();
    }
}
