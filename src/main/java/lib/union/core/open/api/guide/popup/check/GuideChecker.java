/*
 * Static checks that decide whether to show the bind guide after real-name, and that name the
 * guide's scene.
 */
package lib.union.core.open.api.guide.popup.check;

import com.ss.union.login.sdk.model.User;

import sdk.union.core.common.util.ResourceHelper;
import sdk.union.core.feature.account.model.LoginConstants;

/**
 * Whether a guest is shown the bind guide after real-name (where the app turns it on with
 * lg_account_guide_switch), and in which scene.
 */
public class GuideChecker {
    public static boolean needShowGuide(User user) {
        // A null user or a null loginType gives false, because the comparison starts from the
        // constant, and a missing switch resource reads as false.
        return user != null && LoginConstants.LoginType.LOGIN_TYPE_GUEST.getValue().equals(user.loginType)
                && ResourceHelper.getInstance().getBoolean("lg_account_guide_switch", false);
    }

    /**
     * For example, the result code "1001" gives the scene "guide_1001".
     */
    public static String getGuideScene(String resultCode) {
        return "guide_" + resultCode;
    }
}
