/*
 * Receives AuthClient's result: the raw response body on success, or an AuthFailure.
 */
package sdk.union.core.common.net;

public interface AuthRequestListener {
    void onSuccess(String json);

    void onError(AuthFailure failure);
}
