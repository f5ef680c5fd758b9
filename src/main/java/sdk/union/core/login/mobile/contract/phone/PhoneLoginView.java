/*
 * The phone-number page's view: loading state, errors, page navigation, and through its parent
 * interface keyboard visibility for LoginSession.
 */
package sdk.union.core.login.mobile.contract.phone;

import androidx.fragment.app.Fragment;

import sdk.union.core.common.util.LoginSession;

/**
 * The phone-number page as its presenter drives it.
 */
public interface PhoneLoginView extends LoginSession.KeyboardVisibilityCallback {
    /** A request started: show the loading dialog. */
    void showLoading();

    /** The request ended: hide it. */
    void hideLoading();

    /**
     * Shows a failed request; msg may be null.
     */
    void onLoginError(int code, String msg);

    /**
     * Opens a page; PhoneLoginPresenterImpl uses this for the code page.
     */
    void pushFragment(Fragment fragment);

    /**
     * Adds a page; the presenter shown here calls only pushFragment.
     */
    void addFragment(Fragment fragment);
}
