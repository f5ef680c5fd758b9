/*
 * Gates the real-name tips after a login and maps the login code to the kind of tips shown.
 */
package sdk.core.modules.login.mobile.notice.tips.check;

import com.ss.union.login.sdk.model.User;

import sdk.union.core.common.util.ResourceHelper;

/**
 * Whether a login ends with the real-name tips: where the app turns them on
 * (lg_account_real_name_tips_switch), a user not verified yet sees them on the first login.
 */
public class AuthUtils {
    public static final int TIPS_LOGIN = 1;
    public static final int TIPS_SWITCH = 2;

    public static boolean shouldShowTips(User user) {
        // All four conditions must hold, so a verified or returning user gets no tips, and a
        // missing flag counts as off.
        return user != null && !user.identifyValidated && user.firstLogin
                && ResourceHelper.getInstance().getBoolean("lg_account_real_name_tips_switch", false);
    }

    public static int getTipsType(String loginCode) {
        // Only "switch_account" gives TIPS_SWITCH; any other code, null included, gives
        // TIPS_LOGIN.
        return "switch_account".equals(loginCode) ? TIPS_SWITCH : TIPS_LOGIN;
    }
}
