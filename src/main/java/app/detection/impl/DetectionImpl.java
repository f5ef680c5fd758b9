/*
 * Collects SDK integration check results while the app runs in debug mode and uploads them to
 * build a report. Callers pass outcomes to detection(). The first call creates one DetectionItem
 * per detection type in the shared detectionItems map. On the first report for a type it registers
 * that type's expected check texts, and on every call it records the result under its message.
 * generateDetectionReport() first runs the configuration checks through that same path and fires
 * the detect event. It then posts the app id, the ad slot parameters and all items as JSON, and
 * hands the parsed report to the callback. Each public entry point returns at once unless the
 * config reports debug mode.
 */
package app.detection.impl;

import android.text.TextUtils;

import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.in.ILGDetection;

import app.detection.callback.ReportCallback;
import app.detection.event.SdkDetectEvent;
import app.detection.model.DetectionItem;
import app.detection.model.DetectionParam;
import app.detection.model.DetectionReport;
import app.features.SdkFeatures;
import app.network.NetworkClient;
import app.network.request.ApiCallback;
import app.network.request.ApiRequest;
import app.network.response.ApiResponse;
import app.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetectionImpl implements ILGDetection {
    public static final String TAG = "LGDetectionImpl";
    /**
     * Keyed by detection type. LinkedHashMap keeps insertion order, so items are serialized as
     * INIT, AD, APP_LOG, PRIVACY, ACCOUNT, the order in which initItems adds them.
     */
    public Map<LGDetectionConstant.DetectionType, DetectionItem> detectionItems = new LinkedHashMap<>();
    /**
     * Ad kinds whose check texts are already registered on the AD item. isAlreadyPassed reads it
     * so those texts are not registered twice, and this class only ever stores true here.
     */
    public Map<String, Boolean> adEnabled = new HashMap<>();

    /**
     * Lazy holder idiom: the instance is created when DetectionImplHolder is first initialized,
     * which happens on the first getInstance call.
     */
    public static DetectionImpl getInstance() {
        return DetectionImplHolder.INSTANCE;
    }

    public DetectionImpl() {

    }

    public static class DetectionImplHolder {
        public static DetectionImpl INSTANCE = new DetectionImpl();
    }

    private List<DetectionItem> getItems() {
        List<DetectionItem> items = new ArrayList<>();
        for (Map.Entry<LGDetectionConstant.DetectionType, DetectionItem> entry : detectionItems.entrySet()) {
            items.add(entry.getValue());
        }
        return items;
    }

    /**
     * Looks up three ad slot parameters by their display keys and puts each one that exists under
     * its JSON field. Missing ones are left out, so with none configured the result is "{}". A
     * JSON failure returns an empty string instead of throwing.
     */
    private String buildAdRitJson() {
        DetectionParam awardRit = LGDetectionManager.getDetectionParamsApi().getParameterByKey("聚合激励视频广告位id");
        DetectionParam interstitialRit = LGDetectionManager.getDetectionParamsApi().getParameterByKey("聚合全屏视频广告位id");
        DetectionParam splashRit = LGDetectionManager.getDetectionParamsApi().getParameterByKey("穿山甲开屏广告位id");
        JSONObject jsonObject = new JSONObject();
        try {
            if (awardRit != null) {
                jsonObject.putOpt("award_rits", awardRit.toJson());
            }
            if (interstitialRit != null) {
                jsonObject.putOpt("interstitia_rits", interstitialRit.toJson());
            }
            if (splashRit != null) {
                jsonObject.putOpt("splash_rits", splashRit.toJson());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Serializes every item in map order into the JSON array sent as detect_items.
     */
    private String buildDetectItemsJson() {
        List<DetectionItem> items = getItems();
        JSONArray jsonArray = new JSONArray();
        for (DetectionItem item : items) {
            jsonArray.put(item.toJson());
        }
        return jsonArray.toString();
    }

    /**
     * Creates one empty DetectionItem per supported type from its key and value. It is only called
     * when the map is empty, so it never replaces recorded results.
     */
    private void initItems() {
        if (!isDebug()) {
            return;
        }
        detectionItems.put(LGDetectionConstant.DetectionType.INIT, new DetectionItem(LGDetectionConstant.DetectionType.INIT.getKey(), LGDetectionConstant.DetectionType.INIT.getValue()));
        detectionItems.put(LGDetectionConstant.DetectionType.AD, new DetectionItem(LGDetectionConstant.DetectionType.AD.getKey(), LGDetectionConstant.DetectionType.AD.getValue()));
        detectionItems.put(LGDetectionConstant.DetectionType.APP_LOG, new DetectionItem(LGDetectionConstant.DetectionType.APP_LOG.getKey(), LGDetectionConstant.DetectionType.APP_LOG.getValue()));
        detectionItems.put(LGDetectionConstant.DetectionType.PRIVACY, new DetectionItem(LGDetectionConstant.DetectionType.PRIVACY.getKey(), LGDetectionConstant.DetectionType.PRIVACY.getValue()));
        detectionItems.put(LGDetectionConstant.DetectionType.ACCOUNT, new DetectionItem(LGDetectionConstant.DetectionType.ACCOUNT.getKey(), LGDetectionConstant.DetectionType.ACCOUNT.getValue()));
    }

    //生成报告前执行静态检查
    private void runStaticChecks() throws Exception {
        if (!isDebug()) {
            return;
        }

        // The messages passed below are the same texts that fillCheckItems registers for APP_LOG
        // and PRIVACY. equals is called on the AppIdManager value, so a null there throws, and
        // generateDetectionReport reports that as error -202.
        boolean schemeCheck = AppIdManager.appLogScheme().equals(ConfigManager.AppConfig.appLogSchema());
        detection(LGDetectionConstant.DetectionType.APP_LOG, "url scheme与后台比对，检测未通过", schemeCheck ? LGDetectionConstant.DetectionState.PASS : LGDetectionConstant.DetectionState.FAIL);

        String appName = ConfigManager.AppConfig.appName();
        String companyName = ConfigManager.AppConfig.appCompanyName();
        String companyRA = ConfigManager.AppConfig.appCompanyRegisterAddress();
        String privacyUT = ConfigManager.AppConfig.appPrivacyUpdateTime();
        String privacyVT = ConfigManager.AppConfig.appPrivacyValidTime();
        // TextUtils.isEmpty treats null and "" alike, so one empty field among the five fails the
        // privacy check.
        boolean privacyFieldMissing = TextUtils.isEmpty(appName) || TextUtils.isEmpty(companyName) || TextUtils.isEmpty(companyRA) || TextUtils.isEmpty(privacyUT) || TextUtils.isEmpty(privacyVT);
        detection(LGDetectionConstant.DetectionType.PRIVACY, "游戏名称/主体名称/注册地址/更新时间/生效日期，不为空，检测未通过", privacyFieldMissing ? LGDetectionConstant.DetectionState.FAIL : LGDetectionConstant.DetectionState.PASS);
    }

    private boolean isDebug() {
        return ConfigManager.AppConfig.isDebug();
    }

    @Override
    public void detection(LGDetectionConstant.DetectionType type, String msg, LGDetectionConstant.DetectionState state) {
        if (!isDebug()) {
            return;
        }

        // The first call in debug mode builds the five items. runStaticChecks relies on this when
        // no caller has reported a result yet.
        if (detectionItems.size() == 0) {
            initItems();
        }

        // Types other than the five initialized ones are only logged. The null branch covers a key
        // mapped to null, which the public map allows.
        if (detectionItems.containsKey(type)) {
            DetectionItem detectionItem = detectionItems.get(type);
            if (detectionItem == null) {
                Logger.log(TAG, "不包含当前检测类型");
                return;
            }

            // Expected checks are registered before the result is recorded. Example: the first
            // rewarded-video message registers its five checks, and a later one goes straight to
            // setResult.
            if (!isAlreadyPassed(type, msg, detectionItem)) {
                fillCheckItems(type, msg, detectionItem);
            }

            detectionItem.setResult(msg, state);
        } else {
            Logger.log(TAG, "不包含当前的检测类型");
        }
    }

    // 广告类型按消息中已登记的广告种类判断，其余类型看检测项自身状态
    private boolean isAlreadyPassed(LGDetectionConstant.DetectionType type, String msg, DetectionItem detectionItem) {
        // For AD the answer depends on the message: it is true when the message contains an ad
        // kind already in adEnabled. Example: if adEnabled holds only 激励视频, a message with 全屏视频
        // returns false and gets its own checks.
        if (type == LGDetectionConstant.DetectionType.AD) {
            for (Map.Entry<String, Boolean> entry : adEnabled.entrySet()) {
                String key = entry.getKey();
                Boolean value = entry.getValue();
                if (msg.contains(key) && value) {
                    return true;
                }
            }
            return false;
        }

        // Other types depend only on the item's passed flag, so while it is false, fillCheckItems
        // runs again on each call.
        return detectionItem.passed;
    }

    private void fillCheckItems(LGDetectionConstant.DetectionType type, String msg, DetectionItem detectionItem) {
        switch (type) {
            case INIT:
                detectionItem.addCheck("初始化穿山甲SDK");
                detectionItem.addCheck("初始化深度转化SDK");
                // The third init check is added only when SdkFeatures reports the feature enabled,
                // so the INIT item gets two or three checks.
                if (SdkFeatures.isEnabled()) {
                    detectionItem.addCheck("初始化抖音SDK");
                }
                break;
            case AD:
                // The message is tested against the three ad kinds in this order, and only the
                // first match counts. Each branch records its kind in adEnabled so that later
                // messages skip it. A message naming no known kind adds nothing and is only
                // logged.
                if (msg.contains("激励视频")) {
                    detectionItem.addCheck("激励视频广告加载，检测未通过");
                    detectionItem.addCheck("激励视频广告加载成功回调，检测未通过");
                    detectionItem.addCheck("激励视频广告展示调用，检测未通过");
                    detectionItem.addCheck("激励视频广告展示成功回调，检测未通过");
                    detectionItem.addCheck("激励视频广告关闭回调，检测未通过");
                    adEnabled.put("激励视频", true);
                } else if (msg.contains("全屏视频")) {
                    detectionItem.addCheck("全屏视频广告加载，检测未通过");
                    detectionItem.addCheck("全屏视频广告加载成功回调，检测未通过");
                    detectionItem.addCheck("全屏视频广告展示调用，检测未通过");
                    detectionItem.addCheck("全屏视频广告展示成功回调，检测未通过");
                    detectionItem.addCheck("全屏视频广告关闭回调，检测未通过");
                    adEnabled.put("全屏视频", true);
                } else if (msg.contains("开屏广告")) {
                    detectionItem.addCheck("开屏广告加载，检测未通过");
                    detectionItem.addCheck("开屏广告加载成功回调，检测未通过");
                    adEnabled.put("开屏广告", true);
                } else {
                    Logger.log(TAG, "不包含当前的广告类型");
                }
                break;
            case APP_LOG:
                detectionItem.addCheck("深度转化返回did，检测未通过");
                detectionItem.addCheck("url scheme与后台比对，检测未通过");
                break;
            case PRIVACY:
                detectionItem.addCheck("游戏名称/主体名称/注册地址/更新时间/生效日期，不为空，检测未通过");
                detectionItem.addCheck("隐私弹窗调用，检测未通过");
                detectionItem.addCheck("隐私弹窗回调成功，检测未通过");
                break;
            case ACCOUNT:
                detectionItem.addCheck("登录接口调用，检测未通过，请尝试触发该功能或检查调用");
                detectionItem.addCheck("登录成功回调，检测未通过，请尝试触发该功能或检查调用");
                detectionItem.addCheck("切换账号接口调用，检测未通过，请尝试触发该功能或检查调用");
                detectionItem.addCheck("切换账号成功回调，检测未通过，请尝试触发该功能或检查调用");
                detectionItem.addCheck("游客绑定接口调用，检测未通过，请尝试触发该功能或检查调用");
                detectionItem.addCheck("游客绑定成功回调，检测未通过，请尝试触发该功能或检查调用");
                break;
            default:
                Logger.log(TAG, "不包含当前的检测类型");
                break;
        }
    }

    @Override
    public void generateDetectionReport(final ReportCallback<DetectionReport> callback) {
        if (!isDebug()) {
            return;
        }

        try {
            // Static checks run first so that their results are included in the items serialized
            // below.
            runStaticChecks();

            // The event is sent before the request, so it fires even when the upload fails.
            SdkDetectEvent.reportSdkDetect();

            // Sends init_param with the app id, ad_rit from buildAdRitJson and detect_items from
            // buildDetectItemsJson.
            NetworkClient.create(LGDetectionConstant.AutomaticDetection.URL_CREATE_REPORT).addParam("init_param", AppIdManager.secretAppId()).addParam("ad_rit", buildAdRitJson()).addParam("detect_items", buildDetectItemsJson()).execute(new ApiCallback<JSONObject, ApiRequest>() {
                @Override
                public void onFailure(ApiRequest request, ApiResponse<JSONObject, ApiRequest> response) {
                    super.onFailure(request, response);
                    if (callback != null) {
                        // The response code and message are passed on unchanged; a null callback
                        // is allowed on every path.
                        callback.onError(response.getCode(), response.getMessage());
                    }
                }

                @Override
                public void onSuccess(ApiRequest request, ApiResponse<JSONObject, ApiRequest> response) {
                    super.onSuccess(request, response);
                    if (callback != null) {
                        DetectionReport detectionReport = new DetectionReport();
                        // The report is parsed from the "data" string field of the response body.
                        // optString gives an empty string when that field is missing.
                        detectionReport.parse(response.data.optString("data"));
                        callback.onSuccess(detectionReport);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception from the static checks, or from building and starting the request,
            // ends up here and is reported with code -202 and the exception's message.
            if (callback != null) {
                callback.onError(-202, e.getMessage());
            }
        }
    }
}
