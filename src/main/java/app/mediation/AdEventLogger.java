/*
 * Reports ad lifecycle events to PageStater as JSON: logAdEvent puts the code ID, ad type and
 * status into a nested params object and wraps it in an envelope with the fixed "ad" category, the
 * caller's sub-category, the debug tag and the current time. The listener wrappers call it with
 * EVENT_AD_LOAD_CALLBACK, passing status 1 for a load success and 0 for a load error.
 */
package app.mediation;

import com.ss.union.game.sdk.core.base.event.PageStater;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告事件日志记录工具类
 * 用于记录广告加载、显示、关闭等事件
 */
public class AdEventLogger {

    public static final String TAG = "GAME_DEBUG";
    public static final String CATEGORY_AD = "ad";
    public static final String EVENT_INIT_CODE_ID = "init_code_id";
    public static final String EVENT_AD_LOAD = "ad_load";
    public static final String EVENT_AD_SHOW = "ad_show";
    public static final String EVENT_AD_SHOW_CALLBACK = "ad_show_callback";
    public static final String EVENT_AD_CLOSE = "ad_close";
    public static final String EVENT_AD_LOAD_CALLBACK = "ad_load_callback";

    // 广告类型常量
    public static final String AD_TYPE_FULL = "full";
    public static final String AD_TYPE_REWARD = "reward";

    /**
     * 记录广告事件
     *
     * @param subCategory 子分类（如：ad_load, ad_show, ad_close）
     * @param codeID 广告代码ID
     * @param adType 广告类型（full 或 reward）
     * @param status 状态
     */
    public static void logAdEvent(String subCategory, String codeID, String adType, int status) {
        JSONObject eventData = new JSONObject();
        try {
            eventData.put("category", CATEGORY_AD);
            eventData.put("sub_category", subCategory);
            
            JSONObject params = new JSONObject();
            params.put("code_id", codeID);
            params.put("ad_type", adType);
            params.put("status", status);
            
            eventData.put("params", params);
            eventData.put("tag", TAG);
            // The timestamp is in milliseconds since the epoch, taken when the event is built, not
            // when it is sent.
            eventData.put("event_time", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 上报事件
        PageStater.onEvent(CATEGORY_AD, eventData);
    }
}
