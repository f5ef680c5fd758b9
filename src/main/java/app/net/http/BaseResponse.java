/*
 * Envelope for server JSON: string code, message and typed data payload.
 */
package app.net.http;

public class BaseResponse<T> {
    public T data;
    public String message;
    public String code;
}
