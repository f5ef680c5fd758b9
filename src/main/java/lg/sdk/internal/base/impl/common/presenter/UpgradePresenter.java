package lg.sdk.internal.base.impl.common.presenter;

import lib.union.game.sdk.core.common.mvp.Presenter;

/**
 * Presenter type of the upgrade page.
 */
public class UpgradePresenter extends Presenter {
}
