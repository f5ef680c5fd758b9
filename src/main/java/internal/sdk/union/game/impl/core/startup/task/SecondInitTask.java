package internal.sdk.union.game.impl.core.startup.task;

import app.util.AppContextHolder;
import internal.sdk.union.game.impl.common.util.chain.GamePlugin;
import sdk.union.core.common.init.InitManager;

/**
 * Privacy consent: the start-up goes on only once the user has agreed (the privacy page shows
 * until then; the agreement is remembered).
 */
public class SecondInitTask extends GamePlugin.Task {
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
