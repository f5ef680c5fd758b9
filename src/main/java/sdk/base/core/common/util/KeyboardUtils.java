package sdk.base.core.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import light.game.sdk.common.util.KeyboardHelper;
import sdk.union.core.common.util.LoginSession;

public class KeyboardUtils {

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = imm(view.getContext());
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = imm(context);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Hides the keyboard of the activity the context belongs to. */
    public static void hideKeyboard(Context context) {
        Activity activity = findActivity(context);
        if (activity != null) {
            hideWindowKeyboard(activity, activity.getWindow());
        }
    }

    public static void hideKeyboardFor(Context context) {
        hideKeyboard(context);
    }

    public static void hideKeyboard(Dialog dialog) {
        if (dialog != null) {
            hideWindowKeyboard(dialog.getContext(), dialog.getWindow());
        }
    }

    public static boolean isKeyboardShowing(Activity activity) {
        return activity != null && isShown(activity.getWindow());
    }

    public static boolean isKeyboardShown(Activity activity) {
        return isKeyboardShowing(activity);
    }

    public static boolean isKeyboardShown(Dialog dialog) {
        return dialog != null && isShown(dialog.getWindow());
    }

    /**
     * Back goes first to the keyboard: when it shows, Back hides it and is consumed. Then the top
     * visible page may use it (LoginSession.KeyboardVisibilityCallback answers true).
     */
    public static boolean handleBackPressed(FragmentActivity activity) {
        if (isKeyboardShowing(activity)) {
            hideKeyboard(activity);
            return true;
        }
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment.isVisible() && fragment instanceof LoginSession.KeyboardVisibilityCallback) {
                LoginSession.KeyboardVisibilityCallback page = (LoginSession.KeyboardVisibilityCallback) fragment;
                return page.handleBackPressed() || page.handleKeyboard();
            }
        }
        return false;
    }

    private static void hideWindowKeyboard(Context context, Window window) {
        if (window == null) {
            return;
        }
        View focus = window.getCurrentFocus();
        hideKeyboard(context, focus != null ? focus : window.getDecorView());
    }

    private static boolean isShown(Window window) {
        return window != null && KeyboardHelper.keyboardHeight(window.getDecorView()) > 0;
    }

    private static InputMethodManager imm(Context context) {
        return context == null ? null
                : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

}
