package lib.union.game.sdk.core.common.mvp;

/**
 * View side of the game dialog pages' MVP (not a plugin): what a presenter may ask of its page.
 */
public interface GamePlugin {
    void showLoading();

    void hideLoading();

    void showToast(String msg);
}
