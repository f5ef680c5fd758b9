package internal.sdk.union.game.impl.core.startup.task;

import app.util.AppContextHolder;
import internal.sdk.union.game.impl.common.util.chain.GamePlugin;
import sdk.union.core.common.init.InitManager;

/**
 * Privacy consent: start-up goes on only once the user has agreed to the privacy policy (the
 * consent page shows until then; the agreement is remembered).
 */
public class EighthInitTask extends GamePlugin.Task {
    @Override
    public void run(final GamePlugin plugin) {
        InitManager.checkPrivacy(AppContextHolder.getContext(), new Runnable() {
            @Override
            public void run() {
                plugin.next();
            }
        });
    }
}
