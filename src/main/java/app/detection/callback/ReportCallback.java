/*
 * Receives the outcome of a report: either a result of type T, or an error code with a message.
 */
package app.detection.callback;

public interface ReportCallback<T> {
    void onSuccess(T result);

    void onError(int code, String message);
}
