package union.sdk.core.common.util;

import android.view.View;
import android.view.Window;

import light.game.sdk.common.util.KeyboardHelper;

public class KeyboardWatcher extends KeyboardHelper {

    public interface Listener extends OnKeyboardChangeListener {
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
