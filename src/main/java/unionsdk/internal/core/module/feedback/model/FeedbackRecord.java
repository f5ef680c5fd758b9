/*
 * Holds one feedback entry of the record list and builds it from a JSON object returned by the
 * service.
 */
package unionsdk.internal.core.module.feedback.model;

import org.json.JSONObject;

/**
 * One submitted feedback in the record list.
 */
public class FeedbackRecord {
    public long id;
    public String title;
    /** Seconds since the epoch. */
    public long createTime;
    public boolean hasNewReply;

    /**
     * The opt getters never throw on a missing or mistyped key: a missing id or create_time gives
     * 0, a missing title gives "", and a missing has_new_reply gives false. The json argument
     * itself must be non-null.
     */
    public static FeedbackRecord parse(JSONObject json) {
        FeedbackRecord record = new FeedbackRecord();
        record.id = json.optLong("id");
        record.title = json.optString("title");
        record.createTime = json.optLong("create_time");
        record.hasNewReply = json.optBoolean("has_new_reply");
        return record;
    }
}
