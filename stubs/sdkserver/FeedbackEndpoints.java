/*
 * Stand-in for the SDK server's feedback and upgrade-package endpoints: feedback is kept per device
 * id with its messages, replies, vote and uploaded pictures, in memory; packages published for
 * download answer at their url.
 */
package sdkserver;

import com.ss.union.game.sdk.core.base.constant.LGUris;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class FeedbackEndpoints {
    /** The types the feedback form offers. */
    public static final String[] QUESTION_TYPES = {"账号问题", "充值问题", "游戏建议", "BUG反馈", "其他问题"};

    public static class Feedback {
        public long id;
        public String deviceId;
        public String questionType;
        public String description;
        public String phone;
        public List<String> pictures = new ArrayList<>();
        public long createTime;
        public int state;
        public final List<JSONObject> replies = new ArrayList<>();
    }

    public static final Map<Long, Feedback> FEEDBACKS = new LinkedHashMap<>();
    /** Uploaded pictures by name: their size in bytes. */
    public static final Map<String, Integer> PICTURES = new LinkedHashMap<>();
    private static long nextId = 1;

    public static void register() {
        SdkServer.route("/game_sdk/feedback/question_types", r -> SdkServer.ok(new JSONObject().put("types", new JSONArray(QUESTION_TYPES))));
        SdkServer.route("/game_sdk/feedback/submit", FeedbackEndpoints::submit);
        SdkServer.route("/game_sdk/feedback/status", r -> {
            int unread = 0;
            for (Feedback f : mine(r)) {
                unread += unread(f);
            }
            return SdkServer.ok(new JSONObject().put("unread_reply_count", unread));
        });
        SdkServer.route("/game_sdk/feedback/upload", FeedbackEndpoints::upload);
        SdkServer.route("/game_sdk/feedback/records", r -> {
            JSONArray records = new JSONArray();
            for (Feedback f : mine(r)) {
                records.put(new JSONObject().put("id", f.id).put("title", f.questionType + "：" + f.description)
                        .put("create_time", f.createTime).put("has_new_reply", unread(f) > 0));
            }
            return SdkServer.ok(new JSONObject().put("records", records));
        });
        SdkServer.route("/game_sdk/feedback/detail", r -> {
            Feedback f = find(r);
            if (f == null) {
                return SdkServer.error(40401, "反馈不存在");
            }
            JSONArray replies = new JSONArray();
            for (JSONObject reply : f.replies) {
                replies.put(new JSONObject(reply.toString()));
                reply.put("is_new", false);
            }
            return SdkServer.ok(new JSONObject().put("id", f.id).put("state", f.state).put("question_type", f.questionType)
                    .put("description", f.description).put("create_time", f.createTime)
                    .put("pictures", new JSONArray(f.pictures)).put("replies", replies));
        });
        SdkServer.route("/game_sdk/feedback/vote", r -> {
            Feedback f = find(r);
            if (f == null) {
                return SdkServer.error(40401, "反馈不存在");
            }
            f.state = "true".equals(r.param("up")) ? 1 : 2;
            return SdkServer.ok(null);
        });
        SdkServer.route("/game_sdk/feedback/message", r -> {
            Feedback f = find(r);
            String text = r.param("text");
            if (f == null) {
                return SdkServer.error(40401, "反馈不存在");
            }
            if (text == null || text.trim().length() < 3) {
                return SdkServer.error(40001, "留言内容过短");
            }
            f.replies.add(reply(true, text, r.param("picture_urls")));
            return SdkServer.ok(null);
        });
    }

    /**
     * Publishes an app package of size bytes at /game_sdk/upgrade/<version>.apk and returns its url;
     * before that the url answers 404.
     */
    public static String publishPackage(String version, int size) {
        byte[] apk = new byte[size];
        new Random(size).nextBytes(apk);
        // The package is random bytes seeded by size, not a real APK, so the same size always
        // gives the same bytes.
        SdkServer.route("/game_sdk/upgrade/" + version + ".apk", r -> apk);
        return packageUrl(version);
    }

    public static String packageUrl(String version) {
        return System.getProperty(LGUris.SERVER_PROPERTY) + "/game_sdk/upgrade/" + version + ".apk";
    }

    /** The support team answers feedback id; the reply stays new until the user opens the feedback. */
    public static synchronized void reply(long id, String content) {
        FEEDBACKS.get(id).replies.add(reply(false, content, null));
    }

    private static JSONObject reply(boolean fromUser, String content, String pictureUrls) {
        try {
            return new JSONObject().put("from_user", fromUser).put("content", content).put("is_new", !fromUser)
                    .put("create_time", System.currentTimeMillis() / 1000).put("pictures", new JSONArray(split(pictureUrls)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized JSONObject submit(SdkServer.Request r) throws Exception {
        String description = r.param("description") == null ? "" : r.param("description").trim();
        if (r.param("question_type") == null || r.param("question_type").isEmpty()) {
            return SdkServer.error(40002, "请选择问题类型");
        }
        if (description.length() < 10 || description.length() > 50) {
            return SdkServer.error(40003, "问题描述需10-50字");
        }
        for (String url : split(r.param("picture_urls"))) {
            if (!PICTURES.containsKey(url.substring(url.lastIndexOf('/') + 1))) {
                return SdkServer.error(40004, "图片不存在");
            }
        }
        Feedback f = new Feedback();
        f.id = nextId++;
        f.deviceId = r.param("device_id");
        f.questionType = r.param("question_type");
        f.description = description;
        f.phone = r.param("phone");
        f.pictures = split(r.param("picture_urls"));
        f.createTime = System.currentTimeMillis() / 1000;
        FEEDBACKS.put(f.id, f);
        return SdkServer.ok(new JSONObject().put("id", f.id));
    }

    private static synchronized JSONObject upload(SdkServer.Request r) throws Exception {
        byte[] image = Base64.getDecoder().decode(r.param("image") == null ? "" : r.param("image"));
        if (image.length == 0) {
            return SdkServer.error(40005, "图片为空");
        }
        String name = PICTURES.size() + 1 + "_" + r.param("name");
        // Only the decoded byte count is kept under the name, not the picture itself.
        PICTURES.put(name, image.length);
        return SdkServer.ok(new JSONObject().put("url", System.getProperty(LGUris.SERVER_PROPERTY) + "/game_sdk/feedback/picture/" + name));
    }

    private static List<String> split(String urls) {
        List<String> list = new ArrayList<>();
        if (urls != null) {
            for (String url : urls.split(",")) {
                if (!url.isEmpty()) {
                    list.add(url);
                }
            }
        }
        return list;
    }

    private static int unread(Feedback f) {
        int count = 0;
        for (JSONObject reply : f.replies) {
            count += reply.optBoolean("is_new") ? 1 : 0;
        }
        return count;
    }

    private static synchronized List<Feedback> mine(SdkServer.Request r) {
        List<Feedback> list = new ArrayList<>();
        for (Feedback f : FEEDBACKS.values()) {
            if (f.deviceId != null && f.deviceId.equals(r.param("device_id"))) {
                list.add(f);
            }
        }
        return list;
    }

    private static synchronized Feedback find(SdkServer.Request r) {
        Feedback f = FEEDBACKS.get(Long.parseLong(r.param("id")));
        return f != null && f.deviceId.equals(r.param("device_id")) ? f : null;
    }
}
