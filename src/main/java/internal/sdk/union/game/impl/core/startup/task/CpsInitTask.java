/*
 * Start-up task that creates the Cps instance and then moves the chain on.
 */
package internal.sdk.union.game.impl.core.startup.task;

import com.ss.union.game.sdk.core.base.cps.Cps;

import internal.sdk.union.game.impl.common.util.chain.TaskChain;

/**
 * CPS: reads the channel's ad-id mapping from assets lg-cps-sdk-services.json when the app ships one.
 */
public class CpsInitTask extends TaskChain.Task {
    @Override
    public void run(TaskChain chain) {
        // Called only to create the instance. The return value is not used.
        Cps.getInstance();
        chain.next();
    }
}
