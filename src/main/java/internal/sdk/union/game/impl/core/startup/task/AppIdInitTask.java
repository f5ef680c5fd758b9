/*
 * Start-up task that calls AppIdManager.init() and then moves the chain on.
 */
package internal.sdk.union.game.impl.core.startup.task;

import com.ss.union.game.sdk.core.base.config.AppIdManager;

import internal.sdk.union.game.impl.common.util.chain.TaskChain;

/**
 * App id: loads the encoded app id (AppIdManager); its ids stay empty while it cannot be decoded.
 */
public class AppIdInitTask extends TaskChain.Task {
    @Override
    public void run(TaskChain chain) {
        AppIdManager.init();
        chain.next();
    }
}
