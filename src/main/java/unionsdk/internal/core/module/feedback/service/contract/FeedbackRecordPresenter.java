/*
 * Declares the one operation a feedback record screen needs: loading the list of records
 * asynchronously, with the outcome delivered through a ResultCallback.
 */
package unionsdk.internal.core.module.feedback.service.contract;

import java.util.List;

import unionsdk.internal.core.framework.api.callback.ResultCallback;
import unionsdk.internal.core.module.feedback.model.FeedbackRecord;

public interface FeedbackRecordPresenter {
    void fetchRecords(ResultCallback<List<FeedbackRecord>> callback);
}
