package internal.sdk.union.game.impl.core.startup.task;

import internal.sdk.union.game.impl.common.util.chain.GamePlugin;

public class EighthInitTask extends GamePlugin.Task {
    @Override
    public void run(GamePlugin plugin) {
        plugin.next();
    }
}
