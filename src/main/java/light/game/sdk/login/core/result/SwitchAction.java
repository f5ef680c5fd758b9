/*
 * An account-switch outcome that has a numeric code and a message.
 */
package light.game.sdk.login.core.result;

/**
 * How an account switch ended without a new account.
 */
public enum SwitchAction {
    CANCEL_SWITCH(-1004, "取消切换");

    private final int code;
    private final String message;

    SwitchAction(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the message, the same as getMessage.
     */
    public String getValue() {
        return message;
    }
}
