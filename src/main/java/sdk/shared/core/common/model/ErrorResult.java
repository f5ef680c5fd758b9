/*
 * Immutable pair fixed at construction; the no-argument form yields code 0 with an empty, non-null
 * message.
 */
package sdk.shared.core.common.model;

/**
 * The outcome of a share: code 0 for success, else the error.
 */
public class ErrorResult {
    private final int code;
    private final String message;

    public ErrorResult() {
        this(0, "");
    }

    public ErrorResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
