/*
 * True only for a non-null user whose login type equals the guest value. Calling equals on the
 * constant side makes a null login type give false rather than fail.
 */
package lib.game.sdk.login.account.visitor.bind.check;

import com.ss.union.login.sdk.model.User;

import sdk.union.core.feature.account.model.LoginConstants;

/**
 * Whether a bind still leaves a guest account, which the player is then told about.
 */
public class VisitorChecker {
    public static boolean isVisitorBindRequired(User user) {
        return user != null && LoginConstants.LoginType.LOGIN_TYPE_GUEST.getValue().equals(user.loginType);
    }
}
