/*
 * Immutable error value built by RequestManager.
 */
package lib.game.sdk.base.net;

import org.json.JSONObject;

/**
 * A refused or failed request: the server's code and message (-1 for a network failure), and the
 * server's whole answer when there is one.
 */
public class RequestError {
    private final int code;
    private final String message;
    /**
     * Null for network failures (-1) and unreadable answers (-2); set only when the server
     * answered with a non-zero code.
     */
    public final JSONObject body;

    public RequestError(int code, String message, JSONObject body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "RequestError{code=" + code + ", message='" + message + "'}";
    }
}
