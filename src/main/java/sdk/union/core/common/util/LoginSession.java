package sdk.union.core.common.util;

public class LoginSession {

    /**
     * What a page answers to its host: Back goes to the top page first, and true means the page
     * used it.
     */
    public interface KeyboardVisibilityCallback {
        default boolean handleBackPressed() {
            return false;
        }

        default boolean handleKeyboard() {
            return false;
        }
    }
}
