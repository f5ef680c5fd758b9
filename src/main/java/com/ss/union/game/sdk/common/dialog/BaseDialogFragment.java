/*
 * Turns a subclass's layout name and hooks into a dialog. onCreateDialog shapes the dialog and
 * installs the key listener, onCreateView prepares the window and inflates contentView,
 * onActivityCreated runs the init hooks, and onStart sizes the window. Subclasses steer it by
 * overriding canCancel, canShow, the style getters and onBackPressed. show and
 * dismissAllowingStateLoss catch every Throwable, so neither one throws to its caller.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import lib.union.game.sdk.core.common.util.ResUtil;

/**
 * Base of the game dialog host: a window without title, inflated from getLayoutName(), whose back
 * key goes to onBackPressed. The init hooks run once the activity exists, and only when canShow.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Set in onCreateView, so it is ready when the init hooks run, since they come later.
     */
    public View contentView;

    /**
     * The name is turned into a layout id through ResUtil.getLayoutRes before inflating.
     */
    public abstract String getLayoutName();

    public abstract void initData();

    public abstract void initViews();

    public abstract void initListeners();

    public boolean canCancel() {
        return false;
    }

    /**
     * Returning false dismisses the dialog as soon as the activity exists, before any init hook
     * runs.
     */
    public boolean canShow() {
        return true;
    }

    public void initContent() {
    }

    public boolean isTransparentBackground() {
        return false;
    }

    public boolean isFullScreen() {
        return false;
    }

    /**
     * -1 leaves the window's soft input mode unchanged.
     */
    public int getSoftInputMode() {
        return -1;
    }

    /**
     * 0 leaves the window animations alone; a non-zero style is set when the window is prepared.
     */
    public int getEnterAnimationStyle() {
        return 0;
    }

    public int getExitAnimationStyle() {
        return 0;
    }

    /**
     * Back dismisses the dialog only when it can be cancelled; it is always consumed.
     */
    public boolean onBackPressed() {
        if (canCancel()) {
            dismissAllowingStateLoss();
        }
        return true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog itself never cancels, so outside touches do nothing and the back key reaches
        // only the key listener below.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // The down event is consumed and does nothing; only the up event calls
                    // onBackPressed, so one press runs it once.
                    return event.getAction() != KeyEvent.ACTION_UP || onBackPressed();
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupWindow();
        contentView = inflater.inflate(ResUtil.getLayoutRes(getLayoutName()), container, false);
        return contentView;
    }

    private void setupWindow() {
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) {
            return;
        }
        // Colour 0 is fully transparent, and with zero decor padding the layout reaches the
        // window's edges.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.getDecorView().setPadding(0, 0, 0, 0);
        if (isTransparentBackground()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        if (getSoftInputMode() != -1) {
            window.setSoftInputMode(getSoftInputMode());
        }
        if (getEnterAnimationStyle() != 0) {
            window.setWindowAnimations(getEnterAnimationStyle());
        }
    }

    /**
     * The size is set once the window is shown, as the dialog's theme resets it before.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (isFullScreen() && getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The hooks run in this order: data, views, listeners, then content.
        if (canShow()) {
            initData();
            initViews();
            initListeners();
            initContent();
        } else {
            dismissAllowingStateLoss();
        }
    }

    /**
     * The exit style replaces the enter style just before the window goes.
     */
    @Override
    public void dismissAllowingStateLoss() {
        if (getExitAnimationStyle() != 0 && getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setWindowAnimations(getExitAnimationStyle());
        }
        try {
            // Any Throwable from the dismissal is dropped, so the call never fails for its caller.
            super.dismissAllowingStateLoss();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Throwable t) {
            // A failed show, for example one made after the activity saved its state, is only
            // printed; the caller is not told.
            t.printStackTrace();
        }
    }
}
