/*
 * Holds one feedback and its replies, filled from a JSON object by parse(). Every field is read
 * with the org.json opt getters, so a missing key leaves a default: 0, false, or the empty string
 * for text.
 */
package lg.internal.core.module.feedback.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sdk.union.core.module.feedback.data.FeedbackService;

/**
 * One feedback with its replies. state: 0 no vote, 1 thumbed up, 2 thumbed down.
 */
public class FeedbackDetail {
    public long id;
    public int state;
    public String questionType;
    public String description;
    public long createTime;
    /**
     * Both lists start empty. parse replaces pictures with what FeedbackService.strings returns,
     * but adds replies to the initial list.
     */
    public List<String> pictures = new ArrayList<>();
    public List<Reply> replies = new ArrayList<>();

    public static class Reply {
        public boolean isNew;
        /** true for the user's own message, false for the support team's reply. */
        public boolean fromUser;
        public String content;
        public long createTime;
        public List<String> pictures = new ArrayList<>();
    }

    public static FeedbackDetail parse(JSONObject json) {
        FeedbackDetail detail = new FeedbackDetail();
        detail.id = json.optLong("id");
        // A missing state key reads as 0, which the class comment lists as no vote.
        detail.state = json.optInt("state");
        detail.questionType = json.optString("question_type");
        detail.description = json.optString("description");
        detail.createTime = json.optLong("create_time");
        detail.pictures = FeedbackService.strings(json.optJSONArray("pictures"));
        JSONArray replies = json.optJSONArray("replies");
        // The null check sits in the loop condition, so a missing or non-array replies key leaves
        // the list empty.
        for (int i = 0; replies != null && i < replies.length(); i++) {
            JSONObject item = replies.optJSONObject(i);
            Reply reply = new Reply();
            reply.isNew = item.optBoolean("is_new");
            reply.fromUser = item.optBoolean("from_user");
            reply.content = item.optString("content");
            reply.createTime = item.optLong("create_time");
            reply.pictures = FeedbackService.strings(item.optJSONArray("pictures"));
            detail.replies.add(reply);
        }
        return detail;
    }
}
