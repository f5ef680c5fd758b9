package internal.sdk.union.game.impl.core.startup.task;

import internal.sdk.union.game.impl.common.util.chain.GamePlugin;

/**
 * Free step: the SDK has no start-up work left for it.
 */
public class EmptyInitTask extends GamePlugin.Task {
    @Override
    public void run(GamePlugin plugin) {
        plugin.next();
    }
}
