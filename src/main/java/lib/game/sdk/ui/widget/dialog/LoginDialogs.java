/*
 * Builds the login flow's popups as non-cancelable AlertDialogs, so only their buttons close them
 * and each flow waits until the player answers. showDialog takes its texts and buttons from a
 * RealNameDialogConfig and lets the config's listener decide whether a press closes the dialog.
 * showTips and showBindDialog have one OK button, which closes the dialog and then reports to the
 * caller. show adapts a GuideListener to the bind dialog.
 */
package lib.game.sdk.ui.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import lib.game.sdk.login.account.visitor.bind.callback.BindCallback;
import lib.union.core.open.api.guide.popup.listener.GuideListener;
import sdk.core.modules.account.dialog.common.config.RealNameDialogConfig;
import sdk.core.modules.login.mobile.notice.tips.callback.ActionCallback;
import sdk.union.core.common.util.ResourceHelper;

/**
 * The login popups: the adult first-login notice, the real-name tips after a login and the
 * guest-bind notice.
 */
public class LoginDialogs {

    public static void showDialog(Activity activity, final RealNameDialogConfig config) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(config.title)
                .setMessage(config.content)
                .setCancelable(false)
                .setPositiveButton(config.buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener the press closes the dialog; a listener's onConfirm
                        // returning false keeps it on screen.
                        if (config.listener == null || config.listener.onConfirm()) {
                            dialog.dismiss();
                        }
                    }
                });
        // singleButton leaves out the cancel button, whose press follows the same rule through
        // onCancel.
        if (!config.singleButton) {
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (config.listener == null || config.listener.onCancel()) {
                        dialog.dismiss();
                    }
                }
            });
        }
        builder.show();
    }

    public static void showTips(Activity activity, int tipsType, final ActionCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle(ResourceHelper.getInstance().getString("lg_real_name_title"))
                .setMessage(ResourceHelper.getInstance().getString("lg_tt_ss_real_name_after_login"))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissed before onComplete runs, so the callback finds the tips already
                        // gone.
                        dialog.dismiss();
                        callback.onComplete();
                    }
                })
                .show();
    }

    /** The guide shown after real-name for the scene; OK ends it. */
    public static void show(Activity activity, String scene, GuideListener listener) {
        // The method reference turns the listener into a BindCallback, so OK on the bind-account
        // dialog calls onFinish.
        showBindDialog(activity, scene, listener::onFinish);
    }

    /**
     * Shows the bind-account message; OK closes it, then calls onBindComplete once.
     */
    public static void showBindDialog(Activity activity, String scene, final BindCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage(ResourceHelper.getInstance().getString("lg_login_bind_account"))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callback.onBindComplete();
                    }
                })
                .show();
    }
}
