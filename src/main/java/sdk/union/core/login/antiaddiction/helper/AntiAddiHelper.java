/*
 * A plain value object passed to AntiAddiCallback.
 */
package sdk.union.core.login.antiaddiction.helper;

/**
 * What the game is told about an anti-addiction notice: whether it was confirmed, and its code.
 */
public class AntiAddiHelper {
    public boolean confirmed;
    public int code;

    /**
     * Only the code has a setter; confirmed is set directly.
     */
    public void setCode(int code) {
        this.code = code;
    }
}
