/*
 * A chain step that does no work and only calls chain.next(), so the chain never stalls here.
 */
package internal.sdk.union.game.impl.core.startup.task;

import internal.sdk.union.game.impl.common.util.chain.TaskChain;

/**
 * Free step: the SDK has no start-up work left for it.
 */
public class EmptyInitTask extends TaskChain.Task {
    @Override
    public void run(TaskChain chain) {
        chain.next();
    }
}
