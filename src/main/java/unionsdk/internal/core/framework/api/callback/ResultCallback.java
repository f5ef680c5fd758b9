/*
 * The success path is split in two: the default onSuccess forwards to handleResult, so an
 * implementer can override either one, and only onError must be written.
 */
package unionsdk.internal.core.framework.api.callback;

/**
 * The outcome of an asynchronous request: a result, or an error code with its message.
 */
public interface ResultCallback<T> {

    default void onSuccess(T result) {
        handleResult(result);
    }

    /**
     * The default does nothing, so a success reaches no one unless handleResult or onSuccess is
     * overridden.
     */
    default void handleResult(T result) {
    }

    void onError(int code, String message);
}
