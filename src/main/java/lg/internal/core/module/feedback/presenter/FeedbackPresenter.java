/*
 * Builds a map of string parameters, sends it through FeedbackService.call, and passes the result
 * to the caller's RequestCallback. Errors are forwarded unchanged as their code and message. The
 * presenter keeps no state between calls.
 */
package lg.internal.core.module.feedback.presenter;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import lg.internal.core.module.feedback.model.FeedbackDetail;
import lib.sdk.core.login.module.callback.RequestCallback;
import sdk.union.core.module.feedback.data.FeedbackService;
import unionsdk.internal.core.framework.api.callback.ResultCallback;

/**
 * Loads one feedback with its replies, and sends the user's vote on it.
 */
public class FeedbackPresenter {

    public void fetchDetail(long id, final RequestCallback<FeedbackDetail> callback) {
        Map<String, String> params = new HashMap<>();
        // The id travels as a decimal string; for example, 42 becomes "42".
        params.put("id", String.valueOf(id));
        FeedbackService.call(FeedbackService.DETAIL, params, new ResultCallback<JSONObject>() {
            @Override
            public void handleResult(JSONObject data) {
                // The response object is parsed into a FeedbackDetail before the caller sees it.
                callback.onSuccess(FeedbackDetail.parse(data));
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }

    public void vote(long id, boolean up, final RequestCallback<Boolean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        // The vote direction is sent as the string "true" or "false".
        params.put("up", String.valueOf(up));
        FeedbackService.call(FeedbackService.VOTE, params, new ResultCallback<JSONObject>() {
            @Override
            public void handleResult(JSONObject data) {
                // Any successful response reports true; the response body is not read.
                callback.onSuccess(true);
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }
}
