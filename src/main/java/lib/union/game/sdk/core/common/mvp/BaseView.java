/*
 * The loading and toast actions a presenter may call on its page.
 */
package lib.union.game.sdk.core.common.mvp;

/**
 * View side of the game dialog pages' MVP: what a presenter may ask of its page.
 */
public interface BaseView {
    void showLoading();

    void hideLoading();

    void showToast(String msg);
}
