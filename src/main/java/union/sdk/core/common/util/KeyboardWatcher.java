package union.sdk.core.common.util;

import android.view.View;
import android.view.Window;

import light.game.sdk.common.util.KeyboardHelper;
import sdk.union.core.common.util.LoginSession;

public class KeyboardWatcher extends KeyboardHelper {

    public interface Listener extends OnKeyboardChangeListener {
    }

    /** The page callback (see LoginSession), under this class's name. */
    public interface KeyboardVisibilityCallback extends LoginSession.KeyboardVisibilityCallback {
    }

    KeyboardWatcher(View root, Listener listener) {
        super(root, listener);
    }

    public static KeyboardWatcher watch(Window window, Listener listener) {
        return new KeyboardWatcher(window.getDecorView(), listener);
    }

    public void release() {
        unregister();
    }
}
