/*
 * Both methods do nothing by default, so a caller overrides only the outcome it cares about.
 */
package app.network.request;

import app.network.response.ApiResponse;

/**
 * The answer of a request, on the main thread: success when the server answered code 0.
 */
public class ApiCallback<T, R> {
    public void onSuccess(R request, ApiResponse<T, R> response) {
    }

    public void onFailure(R request, ApiResponse<T, R> response) {
    }
}
