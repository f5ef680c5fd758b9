/*
 * Gives the game dialog package its own name for AntiShakeClickListener and passes the wrapped
 * listener to it.
 */
package lib.union.game.sdk.core.common.util;

import android.view.View;

import union.sdk.core.common.click.AntiShakeClickListener;

public class ClickListenerWrapper extends AntiShakeClickListener {

    public ClickListenerWrapper(View.OnClickListener listener) {
        super(listener);
    }
}
