package internal.sdk.union.game.impl.core.startup.task;

import internal.sdk.union.game.impl.common.util.chain.GamePlugin;

/**
 * Login mode (issue 6): acts on ConfigManager.LoginConfig's lg_account_login_mode (silent, dialog, none).
 */
public class NinthInitTask extends GamePlugin.Task {
    @Override
    public void run(GamePlugin plugin) {
        // Filled by the login issue (6): silent -> guest login, dialog -> the login page, none -> nothing.
        plugin.next();
    }
}
