/*
 * Called once the player presses OK on the guest-bind dialog.
 */
package lib.game.sdk.login.account.visitor.bind.callback;

public interface BindCallback {
    void onBindComplete();
}
