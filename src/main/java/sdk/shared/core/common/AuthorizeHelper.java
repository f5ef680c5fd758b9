/*
 * Runs the authorization through DouyinAuthManager and hands the resulting code, plus the current
 * open id, to the caller's Callback.
 */
package sdk.shared.core.common;

import sdk.union.core.module.common.widget.ToastHelper;
import sdk.union.core.service.douyin.DouyinAuthManager;
import union.sdk.core.feature.account.manager.AccountManager;

/**
 * Authorization of a guest for a V-app bind: the user authorizes with Douyin, and the code (with
 * the guest's open id as the sign-on id) goes with the bind; a refusal is shown as a toast.
 */
public class AuthorizeHelper {

    public interface Callback {
        void onAuthorized(String code, String ssoId);
    }

    /**
     * The callback must not be null; it is dereferenced only on success.
     */
    public void authorize(final Callback callback) {
        DouyinAuthManager.getInstance().authorizeDouyin(null, new DouyinAuthManager.DouyinAuthListener() {
            @Override
            public void onSuccess(String code) {
                // The open id is read when authorization succeeds, not when authorize was called.
                callback.onAuthorized(code, AccountManager.getInstance().getOpenId());
            }

            @Override
            public void onFailure(int code, String msg) {
                // Shows only a toast; the Callback is never called on failure, so the caller gets
                // nothing back.
                ToastHelper.getInstance().show(msg);
            }
        });
    }
}
