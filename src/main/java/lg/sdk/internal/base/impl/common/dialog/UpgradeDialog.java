/*
 * Wraps a BaseFragment in a FragmentDialog and lets the caller pick its animation through a Mode.
 * setMode writes the mode's animation into the inherited animation field and returns this, so
 * calls can chain.
 */
package lg.sdk.internal.base.impl.common.dialog;

import com.ss.union.game.sdk.common.dialog.BaseFragment;

import internal.sdk.union.game.impl.common.dialog.FragmentDialog;
import lib.union.game.sdk.core.common.config.DialogConfig;

/**
 * The upgrade page's dialog: a FragmentDialog whose mode picks the flow animation.
 */
public class UpgradeDialog extends FragmentDialog {

    public enum Mode {
        NONE(DialogConfig.Animation.NONE);

        public final DialogConfig.Animation animation;

        Mode(DialogConfig.Animation animation) {
            this.animation = animation;
        }
    }

    public UpgradeDialog(BaseFragment content) {
        super(content);
    }

    public UpgradeDialog setMode(Mode mode) {
        // NONE is the only mode, so this always sets DialogConfig.Animation.NONE.
        animation = mode.animation;
        return this;
    }
}
