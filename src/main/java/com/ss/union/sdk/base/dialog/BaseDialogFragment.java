/*
 * Abstract DialogFragment base that builds a borderless dialog window from overridable hooks and
 * guards repeated show and dismiss calls. onCreateDialog applies a style found by name,
 * onCreateView configures the window through setupWindow and then inflates getLayoutId, and
 * onActivityCreated runs initData, initViews, bindEvents and initListeners in that order when
 * isDataReady holds, or dismisses otherwise. The showing flag is shared by show,
 * dismissAllowingStateLoss and onDismiss, and dismissListener hears of each dismissal from
 * onDismiss.
 */
package com.ss.union.sdk.base.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import sdk.union.core.common.util.ResourceHelper;
import lib.game.core.main.app.ui.StatusBarHelper;
import lib.game.core.main.app.ui.ThreadHelper;
import sdk.base.core.common.util.KeyboardUtils;

public abstract class BaseDialogFragment extends DialogFragment {

    public View contentView;
    /**
     * Set before super.show and cleared on every dismiss path or when super.show throws, so
     * repeated show calls while open are ignored.
     */
    public boolean showing = false;
    public DismissListener dismissListener;

    public abstract int getLayoutId();

    public abstract boolean isDataReady();

    public abstract void initData();

    public abstract void bindEvents();

    public abstract void initViews();

    public abstract void initListeners();

    public boolean shouldDismissOnBack() {
        return false;
    }

    public boolean isCanceledOnTouchOutside() {
        return false;
    }

    public int getEnterAnimation() {
        return 0;
    }

    public int getExitAnimation() {
        return 0;
    }

    /**
     * By default the dialog fills both dimensions.
     */
    public int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    public int getHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    public boolean isDimDisabled() {
        return false;
    }

    /**
     * -1 lies outside 0..1, so by default setupWindow leaves the window's dim amount as the theme
     * set it.
     */
    public float getDimAmount() {
        return -1;
    }

    public boolean isBackKeyIgnored() {
        return false;
    }

    /**
     * -1 means the window's soft input mode is left unchanged.
     */
    public int getSoftInputMode() {
        return -1;
    }

    public BaseDialogFragment setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public interface DismissListener {
        public void onDismiss(DialogInterface dialogInterface);
    }

    @Override
    public void dismiss() {
        // Always uses the state-loss variant, so dismissing after the host has saved its state
        // does not throw IllegalStateException.
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Failures from the framework are swallowed and showing is reset either way, so a later
        // show is not blocked.
        try {
            super.dismissAllowingStateLoss();
        } catch (Throwable t) {
            // do nothing
        }
        showing = false;
    }

    public void setupWindow() {
        final Dialog dialog = getDialog();
        if (null == dialog) {
            return;
        }
        final Window window = getDialog().getWindow();
        if (window != null) {
            // Window features must be requested before the dialog receives its content, which
            // DialogFragment sets after onCreateView returns; that is why this runs from
            // onCreateView.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            // A transparent background lets the inflated layout draw the whole visible dialog.
            window.setBackgroundDrawable(new ColorDrawable(0));
            StatusBarHelper.setupDialogWindow(this);
            int mode = getSoftInputMode();
            if (mode != -1) {
                window.setSoftInputMode(mode);
                // With adjust-resize the decor view's bottom padding tracks the bottom system
                // inset, e.g. an 800 px keyboard gives 800 px of bottom padding while the other
                // sides keep theirs; the listener is only installed on API 20 and above.
                if (mode == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) {
                    final View decorView = window.getDecorView();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                        decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                            @Override
                            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                                decorView.setPadding(decorView.getPaddingLeft(), decorView.getPaddingTop(), decorView.getPaddingRight(), insets.getSystemWindowInsetBottom());
                                return insets;
                            }
                        });
                    }
                }
            }
            window.setGravity(getGravity());
            final int enterAnimRes = getEnterAnimation();
            // The exit animation is considered only when an enter animation exists; the window
            // starts with the enter style and is switched to the exit style 400 ms later through
            // ThreadHelper.
            if (enterAnimRes != 0) {
                window.setWindowAnimations(enterAnimRes);
                int exitAnimRes = getExitAnimation();
                if (exitAnimRes != 0) {
                    ThreadHelper.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            window.setWindowAnimations(exitAnimRes);
                        }
                    }, 400);
                }
            }
            // Decor padding is zeroed here, but in adjust-resize mode the insets listener later
            // overwrites the bottom value.
            getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);

            // 监听返回按钮
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back key events are always consumed, down and up alike, and acted on only at
                    // ACTION_UP: a shown keyboard is hidden first, otherwise the dialog closes
                    // only when isBackKeyIgnored is false and shouldDismissOnBack is true. With
                    // both defaults, back does nothing.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            if (KeyboardUtils.isKeyboardShown(getDialog())) {
                                KeyboardUtils.hideKeyboard(getDialog());
                                return true;
                            } else {
                                if (!isBackKeyIgnored()) {
                                    if (shouldDismissOnBack()) {
                                        dismiss();
                                    }
                                }
                            }
                        }
                        return true;
                    }
                    return false;
                }
            });

            // Not cancelable, so back handling is left entirely to the key listener above, while
            // outside touches follow the hook.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = getWidth();
            lp.height = getHeight();
            // isDimDisabled takes precedence over getDimAmount; an amount outside 0..1, such as
            // the default -1 or 1.5, is ignored.
            if (isDimDisabled()) {
                lp.dimAmount = 0;
            } else {
                final float amount = getDimAmount();
                if (amount >= 0 && amount <= 1) {
                    lp.dimAmount = amount;
                }
            }

            window.setAttributes(lp);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If data is not ready the dialog is dismissed before any init hook runs, so those hooks
        // may assume isDataReady held.
        if (isDataReady()) {
            initData();
            initViews();
            bindEvents();
            initListeners();
        } else {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int theme = ResourceHelper.getInstance().getResourceId("style", "lg_style_dialog_theme");
        // A 0 id means the style name was not found, and the dialog keeps the fragment's current
        // style.
        if (theme != 0) {
            setStyle(STYLE_NORMAL, theme);
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        try {
            setupWindow();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Inflated against the container without attaching; the view is kept in contentView for
        // subclasses.
        contentView = inflater.inflate(getLayoutId(), container, false);
        contentView.getContext();
        return contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // showing is cleared before the listener runs, so a listener may show this dialog again.
        showing = false;
        if (null != dismissListener) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // The flag is set before super.show so a second call while one is pending is ignored;
            // if show throws, the flag is reset and the error printed.
            if (!showing) {
                showing = true;
                super.show(manager, tag);
            }
        } catch (Throwable throwable) {
            showing = false;
            throwable.printStackTrace();
        }
    }
}
