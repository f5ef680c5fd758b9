/*
 * Gives the web pages' settings helper a factory method that takes an activity.
 */
package sdk.union.core.login.account.manager.web.helper;

import android.app.Activity;

import vendor.union.sdk.login.web.core.settings.helper.WebViewSettingsHelper;

public class WebClientHelper extends WebViewSettingsHelper {
    /**
     * Returns a new instance on each call; the activity is not stored.
     */
    public static WebClientHelper from(Activity activity) {
        return new WebClientHelper();
    }
}
