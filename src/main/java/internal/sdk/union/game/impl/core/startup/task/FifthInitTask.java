package internal.sdk.union.game.impl.core.startup.task;

import internal.sdk.union.game.impl.common.util.chain.GamePlugin;

/**
 * Ad SDKs: the step that starts the ad SDKs (app.mediation.AdSdkInitializer, brought into the
 * build by the game-page bridge issue, 3).
 */
public class FifthInitTask extends GamePlugin.Task {
    @Override
    public void run(GamePlugin plugin) {
        plugin.next();
    }
}
