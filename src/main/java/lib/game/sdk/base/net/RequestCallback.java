/*
 * Receives one request's outcome; RequestManager calls it on its worker thread.
 */
package lib.game.sdk.base.net;

public interface RequestCallback {
    /** The whole response body of an accepted request. */
    void onSuccess(String content);

    void onError(RequestError error);
}
