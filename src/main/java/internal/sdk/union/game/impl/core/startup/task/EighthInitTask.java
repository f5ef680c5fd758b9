package internal.sdk.union.game.impl.core.startup.task;

import internal.sdk.union.game.impl.common.util.chain.GamePlugin;

/**
 * Privacy consent (issue 10): the step where start-up waits until the user has agreed to the privacy policy.
 */
public class EighthInitTask extends GamePlugin.Task {
    @Override
    public void run(GamePlugin plugin) {
        // Filled by the privacy-consent issue (10): open the consent page until agreed, then next().
        plugin.next();
    }
}
