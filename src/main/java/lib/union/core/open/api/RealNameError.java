/*
 * An immutable code-and-message pair of the kind RealNameCallback.onFail takes.
 */
package lib.union.core.open.api;

public class RealNameError {
    public final int code;
    public final String message;

    public RealNameError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
