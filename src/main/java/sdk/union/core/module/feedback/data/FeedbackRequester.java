/*
 * Turns a SubmitRequest or any other request object into a FeedbackService call and reports back
 * through the handler. Anything that is not a SubmitRequest goes to the question-type path with no
 * fields. When that call succeeds for a QuestionTypeRequest, the parsed types are stored on the
 * request object. A failed submit records the error code there. The same object goes back as the
 * message's obj, so the receiver reads its results from the request it sent.
 */
package sdk.union.core.module.feedback.data;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import sdk.union.core.module.feedback.model.QuestionTypeRequest;
import sdk.union.core.module.feedback.model.SubmitRequest;
import unionsdk.internal.core.framework.api.callback.ResultCallback;

/**
 * Sends a feedback-form request and answers the handler with what 10 (done) or 11 (failed), the
 * request itself as obj.
 */
public class FeedbackRequester {
    public final Activity activity;

    public FeedbackRequester(Activity activity) {
        this.activity = activity;
    }

    public void execute(final Handler handler, final Object request) {
        // Stays empty for a question-type request.
        Map<String, String> params = new HashMap<>();
        String path = FeedbackService.QUESTION_TYPES;
        if (request instanceof SubmitRequest) {
            SubmitRequest submit = (SubmitRequest) request;
            path = FeedbackService.SUBMIT;
            // Fields are copied as they are, including nulls.
            params.put("question_type", submit.questionType);
            params.put("description", submit.description);
            params.put("phone", submit.phone);
            params.put("picture_urls", submit.pictureUrls);
        }
        FeedbackService.call(path, params, new ResultCallback<JSONObject>() {
            @Override
            public void handleResult(JSONObject data) {
                // The "types" array is read with optJSONArray, so a missing array is passed to
                // FeedbackService.strings as null.
                if (request instanceof QuestionTypeRequest) {
                    ((QuestionTypeRequest) request).questionTypes = FeedbackService.strings(data.optJSONArray("types"));
                }
                // 10 means done; the receiver gets back the same object it passed in.
                handler.sendMessage(Message.obtain(handler, 10, request));
            }

            @Override
            public void onError(int code, String message) {
                // Only a SubmitRequest keeps the error code; the message text is not stored.
                if (request instanceof SubmitRequest) {
                    ((SubmitRequest) request).code = code;
                }
                handler.sendMessage(Message.obtain(handler, 11, request));
            }
        });
    }
}
