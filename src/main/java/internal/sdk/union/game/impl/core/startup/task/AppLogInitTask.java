package internal.sdk.union.game.impl.core.startup.task;

import com.ss.union.game.sdk.core.base.init.callback.LGRequestAppLogCallback;

import internal.sdk.union.game.impl.common.util.chain.GamePlugin;

public class AppLogInitTask extends GamePlugin.Task {
    private final LGRequestAppLogCallback callback;

    public AppLogInitTask(LGRequestAppLogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run(GamePlugin plugin) {
        plugin.next();
    }
}
