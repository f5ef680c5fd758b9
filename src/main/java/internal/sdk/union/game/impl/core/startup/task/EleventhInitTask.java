package internal.sdk.union.game.impl.core.startup.task;

import internal.sdk.union.game.impl.common.util.chain.GamePlugin;

/**
 * Free step: no start-up work of the SDK is left for it; a later SDK issue may hang its step here.
 */
public class EleventhInitTask extends GamePlugin.Task {
    @Override
    public void run(GamePlugin plugin) {
        plugin.next();
    }
}
