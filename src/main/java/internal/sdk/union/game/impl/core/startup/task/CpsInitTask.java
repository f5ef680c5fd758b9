package internal.sdk.union.game.impl.core.startup.task;

import com.ss.union.game.sdk.core.base.cps.Cps;

import internal.sdk.union.game.impl.common.util.chain.GamePlugin;

/**
 * CPS: reads the channel's ad-id mapping from assets lg-cps-sdk-services.json when the app ships one.
 */
public class CpsInitTask extends GamePlugin.Task {
    @Override
    public void run(GamePlugin plugin) {
        Cps.getInstance();
        plugin.next();
    }
}
