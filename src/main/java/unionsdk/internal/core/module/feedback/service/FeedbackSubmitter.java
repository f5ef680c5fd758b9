/*
 * Passes the feedback screens' requests to FeedbackService and turns the raw results into model
 * objects. Each method hands the service an anonymous ResultCallback. That callback overrides
 * handleResult, which the default onSuccess calls, converts the service's JSON or URL list into
 * records, attachments or a plain true, and passes it to the caller's callback. Errors go back
 * unchanged, with the same code and message. None of these methods keeps state, so they can be
 * called in any order.
 */
package unionsdk.internal.core.module.feedback.service;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.union.core.module.feedback.data.FeedbackService;
import unionsdk.internal.core.framework.api.callback.ResultCallback;
import unionsdk.internal.core.module.feedback.model.Attachment;
import unionsdk.internal.core.module.feedback.model.FeedbackRecord;
import unionsdk.internal.core.module.feedback.service.contract.FeedbackRecordPresenter;

/**
 * The user's feedback records, and messages left on one of them.
 */
public class FeedbackSubmitter implements FeedbackRecordPresenter {

    @Override
    public void fetchRecords(final ResultCallback<List<FeedbackRecord>> callback) {
        // Listing records takes no parameters, so an empty map is sent.
        FeedbackService.call(FeedbackService.RECORDS, new HashMap<String, String>(), new ResultCallback<JSONObject>() {
            @Override
            public void handleResult(JSONObject data) {
                List<FeedbackRecord> records = new ArrayList<>();
                // When the response has no "records" array, array is null and the loop guard lets
                // the caller receive an empty list rather than an error.
                JSONArray array = data.optJSONArray("records");
                for (int i = 0; array != null && i < array.length(); i++) {
                    // Records keep the order they have in the JSON array.
                    records.add(FeedbackRecord.parse(array.optJSONObject(i)));
                }
                callback.onSuccess(records);
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }

    public void submitMessage(long id, String text, String[] urls, final ResultCallback<Boolean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        params.put("text", text);
        // With urls of {"a","b"} the value is "a,b". A null array puts a null value under
        // picture_urls.
        params.put("picture_urls", urls == null ? null : TextUtils.join(",", urls));
        FeedbackService.call(FeedbackService.MESSAGE, params, new ResultCallback<JSONObject>() {
            @Override
            public void handleResult(JSONObject data) {
                // The response body is ignored, so any success is reported as true.
                callback.onSuccess(true);
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }

    public void uploadImages(File[] files, final ResultCallback<List<Attachment>> callback) {
        FeedbackService.upload(files, new ResultCallback<List<String>>() {
            @Override
            public void handleResult(List<String> urls) {
                List<Attachment> attachments = new ArrayList<>();
                // Each returned URL becomes one Attachment, in the order the service listed them.
                for (String url : urls) {
                    Attachment attachment = new Attachment();
                    attachment.url = url;
                    attachments.add(attachment);
                }
                callback.onSuccess(attachments);
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }
}
