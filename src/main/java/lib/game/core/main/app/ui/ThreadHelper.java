/*
 * Shares one DelayedTaskRunner through getInstance; the class adds no behaviour of its own.
 */
package lib.game.core.main.app.ui;

import union.game.sdk.core.base.common.util.DelayedTaskRunner;

public class ThreadHelper extends DelayedTaskRunner {

    private static final ThreadHelper INSTANCE = new ThreadHelper();

    public static ThreadHelper getInstance() {
        return INSTANCE;
    }
}
