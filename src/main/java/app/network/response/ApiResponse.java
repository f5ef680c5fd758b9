/*
 * Carries the request back with its outcome. code and message are fixed, while data can still be
 * set and is null whenever NetworkClient could not read a JSON reply.
 */
package app.network.response;

/**
 * The server's answer: its code and message, and the answer itself in data.
 */
public class ApiResponse<T, R> {
    public final R request;
    public final int code;
    public final String message;
    public T data;

    public ApiResponse(R request, int code, String message, T data) {
        this.request = request;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
