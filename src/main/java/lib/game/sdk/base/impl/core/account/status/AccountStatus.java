/*
 * Reads the account manager's login and guest state for the real-name page.
 */
package lib.game.sdk.base.impl.core.account.status;

import union.sdk.core.feature.account.manager.AccountManager;

/**
 * The real-name page's view of the account: with a logged-in account the ID is bound to it,
 * otherwise it is checked for the device.
 */
public class AccountStatus {
    public static boolean needsBinding() {
        return AccountManager.getInstance().isLoggedIn();
    }

    /**
     * Asks the account manager on every call; nothing is cached here.
     */
    public static boolean isTourist() {
        return AccountManager.getInstance().isGuest();
    }
}
