/*
 * Decides what follows a login page's result. interceptResult can keep the result and show the
 * real-name form on the same MobileActivity, while onLoginRejected opens the real-name flow as its
 * own page. The helper is one eager singleton that also holds the game's anti-addiction callback,
 * which other code sets and reads. handleLogin and handleVisitorBind both end in interceptResult,
 * so login and guest bind follow the same rule.
 */
package sdk.core.modules.account.flow;

import android.app.Activity;
import android.os.Bundle;

import com.ss.union.login.sdk.activity.MobileActivity;
import com.ss.union.login.sdk.fragment.LGRealNameAuthFragment;
import com.ss.union.login.sdk.model.User;

import sdk.union.core.common.util.ResourceHelper;
import sdk.union.core.login.antiaddiction.callback.AntiAddiCallback;

/**
 * What happens between a login page's result and the game: the hook that may take a result over,
 * and the real-name step when the server refuses a login for want of it.
 */
public class LoginHelper {
    /** Real-name source: the server refused to create a guest account. */
    public static final int REAL_NAME_GUEST_REFUSED = 103;
    /** Real-name source: asked right after a login. */
    public static final int REAL_NAME_AFTER_LOGIN = 101;

    /**
     * Created with the class, so getInstance never returns null.
     */
    private static final LoginHelper INSTANCE = new LoginHelper();
    private AntiAddiCallback antiAddiCallback;

    public static LoginHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Returns true when it has taken the result over (the page then neither sets it nor
     * finishes); false lets the page return the result.
     */
    public boolean interceptResult(Activity activity, User user, Bundle result, boolean fromLogin) {
        // Where the app asks for real-name at login (lg_account_real_name_switch), a user not
        // verified yet gets the real-name form on the same page; it returns the login result.
        if (user == null || user.identifyValidated || !(activity instanceof MobileActivity)
                || !ResourceHelper.getInstance().getBoolean("lg_account_real_name_switch", false)) {
            // The checks run in this order so that a null user fails before its field is read, and
            // the cast below runs only on a MobileActivity. The flag counts as off when the app
            // does not define it.
            return false;
        }
        // Works on a copy, so the caller's Bundle gets none of the keys added below; a null result
        // starts from an empty Bundle.
        Bundle args = result == null ? new Bundle() : new Bundle(result);
        args.putParcelable(MobileActivity.FRAGMENT_KEY_USER, user);
        args.putBoolean("from_login", fromLogin);
        // 101 marks the form as asked after a login, unlike the 103 that launchRealNameAuth
        // passes.
        args.putInt("real_name_type", REAL_NAME_AFTER_LOGIN);
        ((MobileActivity) activity).showFragment(LGRealNameAuthFragment.newInstance(args));
        return true;
    }

    public boolean handleLogin(Activity activity, User user, Bundle result, boolean fromLogin) {
        return interceptResult(activity, user, result, fromLogin);
    }

    public boolean handleVisitorBind(Activity activity, User user, Bundle result, boolean fromLogin) {
        return interceptResult(activity, user, result, fromLogin);
    }

    /** The game's anti-addiction callback, or null when it set none. */
    public AntiAddiCallback getAntiAddiCallback() {
        return antiAddiCallback;
    }

    public void setAntiAddiCallback(AntiAddiCallback callback) {
        antiAddiCallback = callback;
    }

    /** The server refused the login (code 50000): real-name verification comes first. */
    public void onLoginRejected(Activity activity) {
        launchRealNameAuth(activity);
    }

    public void launchRealNameAuth(Activity activity) {
        // A null activity starts nothing.
        if (activity == null) {
            return;
        }
        // Always tags the flow with 103, whatever the reason the caller had.
        MobileActivity.startRealNameAuth(activity, MobileActivity.FLOW_REAL_NAME, null, true, null, true, REAL_NAME_GUEST_REFUSED);
    }
}
