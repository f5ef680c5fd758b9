/*
 * Delivers handler messages to one page through the KeyboardVisibilityCallback interface, which
 * also carries the page's Back and keyboard hooks with empty defaults. A page creates its session
 * and sends messages to it. Each message reaches handleMsg on the session's looper, the main one
 * unless another is passed, but only while the page object is still reachable.
 */
package sdk.union.core.common.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler that hands each message to the page it was made for. The page is held weakly,
 * so a reply that arrives after the page is gone is dropped.
 */
public class LoginSession extends Handler {

    /**
     * What a page can be asked: the replies of its requests and how it takes Back and the keyboard.
     * Each method has a default, so a page overrides only what it uses.
     */
    public interface KeyboardVisibilityCallback {
        default void handleMsg(Message msg) {
        }

        default boolean onBackPressed() {
            return false;
        }

        default boolean handleBackPressed() {
            return false;
        }

        default boolean handleKeyboard() {
            return false;
        }
    }

    public interface LoginListener extends KeyboardVisibilityCallback {
    }

    /**
     * Held weakly so queued messages do not keep a finished page in memory; the page must be
     * strongly referenced elsewhere while it expects replies.
     */
    private final WeakReference<KeyboardVisibilityCallback> callback;

    public LoginSession(KeyboardVisibilityCallback callback) {
        this(Looper.getMainLooper(), callback);
    }

    public LoginSession(Looper looper, KeyboardVisibilityCallback callback) {
        super(looper);
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        // Read once per message; null means the page was collected, and the message is dropped
        // without any sign.
        KeyboardVisibilityCallback target = callback.get();
        if (target != null) {
            target.handleMsg(msg);
        }
    }
}
