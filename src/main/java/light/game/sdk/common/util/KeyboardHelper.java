/*
 * Watches a window's root view through a global layout listener and reports to the listener when
 * the keyboard changes between shown and hidden. The constructor attaches the listener, and
 * unregister detaches it. Between layouts the instance remembers the last state, so only changes
 * are reported. The static keyboardHeight is also used by KeyboardUtils to test whether the
 * keyboard is up.
 */
package light.game.sdk.common.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import sdk.union.core.common.util.LoginSession;

/**
 * Tells a listener when the soft keyboard shows or hides over a window, by watching how much of
 * the window's root view stays visible.
 */
public class KeyboardHelper {

    /** The page callback (see LoginSession), under this class's name. */
    public interface KeyboardVisibilityCallback extends LoginSession.KeyboardVisibilityCallback {
    }

    public interface OnKeyboardChangeListener {
        void onKeyboardHidden(int height);

        void onKeyboardShown(int height);
    }

    /**
     * The constructor is package-private, so outside this package an instance comes only from
     * register.
     */
    public static class Registration extends KeyboardHelper {
        Registration(View root, OnKeyboardChangeListener listener) {
            super(root, listener);
        }
    }

    /**
     * Watches the activity's decor view; keep the result so that unregister can be called later.
     */
    public static Registration register(Activity activity, OnKeyboardChangeListener listener) {
        return new Registration(activity.getWindow().getDecorView(), listener);
    }

    private final View root;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Starts as false, so a first layout with the keyboard hidden reports nothing.
     */
    private boolean shown;

    protected KeyboardHelper(final View root, final OnKeyboardChangeListener listener) {
        this.root = root;
        this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = keyboardHeight(root);
                boolean nowShown = height > 0;
                // Layouts that keep the same state return early, so each change is reported once.
                if (nowShown == shown) {
                    return;
                }
                shown = nowShown;
                if (nowShown) {
                    listener.onKeyboardShown(height);
                } else {
                    // Hidden is always reported with a height of 0.
                    listener.onKeyboardHidden(0);
                }
            }
        };
        // Attached at construction, the listener stays active until unregister is called.
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void unregister() {
        root.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    /** The height the keyboard covers, or 0 when less than a sixth of the view is covered. */
    public static int keyboardHeight(View root) {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int total = root.getRootView().getHeight();
        // For example, with a total height of 1800 and a visible bottom of 1000, 800 is covered,
        // which is more than 300, so 800 is returned; with a visible bottom of 1700 only 100 is
        // covered, so 0 is returned.
        int covered = total - visible.bottom;
        return covered > total / 6 ? covered : 0;
    }

}
