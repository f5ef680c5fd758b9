/*
 * An immutable pair of the numeric code and message from a failed authorization request, handed to
 * AuthRequestListener.onError.
 */
package sdk.union.core.common.net;

/**
 * A refused authorization request: the server's code and message.
 */
public class AuthFailure {
    private final int code;
    private final String message;

    public AuthFailure(int code, String message) {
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
