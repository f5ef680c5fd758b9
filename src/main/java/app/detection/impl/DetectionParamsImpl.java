/*
 * Holds the name/value parameters listed by the detection tool. They are filled from app, device
 * and login configuration when the instance is built in debug mode. insertParams works as an
 * upsert keyed by name, and getParameterByKey returns the first entry with a given name. Outside
 * debug mode this class inserts nothing, so the list stays empty.
 */
package app.detection.impl;

import android.text.TextUtils;

import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.in.ILGDetectionParams;

import sdk.union.game.lib.main.feature.device.DeviceInfo;
import app.detection.model.DetectionParam;
import app.util.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

public class DetectionParamsImpl implements ILGDetectionParams {

    /**
     * Keeps insertion order. Names stay unique only as long as every entry is added through
     * insertParams.
     */
    public List<DetectionParam> params = new ArrayList<>();

    public static DetectionParamsImpl getInstance() {
        return DetectionParamsImplHolder.INSTANCE;
    }

    public static class DetectionParamsImplHolder {
        /**
         * Created on the first getInstance call; the config values that insertDefaultParams reads
         * are captured at that moment.
         */
        public static DetectionParamsImpl INSTANCE = new DetectionParamsImpl();
    }

    public DetectionParamsImpl() {
        insertDefaultParams();
    }

    private void insertDefaultParams() {
        if (!isDebug()) {
            return;
        }

        insertParams("游戏名称", ConfigManager.AppConfig.appName());
        insertParams("游戏包名", AppContextHolder.getContext().getPackageName());
        insertParams("设备ID", DeviceInfo.getInstance().getDid());
        insertParams("渠道", ConfigManager.AppConfig.appChannel());
        insertParams("主体名称", ConfigManager.AppConfig.appCompanyName());
        insertParams("注册地址", ConfigManager.AppConfig.appCompanyRegisterAddress());
        insertParams("更新时间", ConfigManager.AppConfig.appPrivacyUpdateTime());
        insertParams("生效日期", ConfigManager.AppConfig.appPrivacyValidTime());
        insertParams("归一化id", AppIdManager.secretAppId());
        insertParams("深度转化id", AppIdManager.apAppID());
        insertParams("深度转化URL Schema", ConfigManager.AppConfig.appLogSchema());
        insertParams("穿山甲appId", AppIdManager.adAppID());

        // Silent login is checked before dialog login; any other configuration is shown with the
        // no-account label.
        insertParams("当前登录类型", ConfigManager.LoginConfig.isSilentLogin() ? "有账号-静默" : ConfigManager.LoginConfig.isDialogLogin() ? "有账号-弹窗" : ConfigManager.LoginConfig.isNoUserLogin() ? "无账号" : "无账号");
        // The six carrier login entries are added only when the mobile app id is set; otherwise
        // none of them appear.
        if (!TextUtils.isEmpty(ConfigManager.LoginConfig.oneKeyCMAppID())) {
            insertParams("移动appId", ConfigManager.LoginConfig.oneKeyCMAppID());
            insertParams("移动appKey", ConfigManager.LoginConfig.getOneKeyCMAppKey());
            insertParams("联通appKey", ConfigManager.LoginConfig.oneKeyCUAppID());
            insertParams("联通appSecret", ConfigManager.LoginConfig.getOneKeyCUAppKey());
            insertParams("电信appKey", ConfigManager.LoginConfig.oneKeyCTAppID());
            insertParams("电信appSecret", ConfigManager.LoginConfig.getOneKeyCTAppKey());
        }
    }

    private boolean isDebug() {
        return ConfigManager.AppConfig.isDebug();
    }

    @Override
    public List<DetectionParam> getAllParams() {
        // Returns the live list itself, so callers see later inserts and can change it.
        return params;
    }

    @Override
    public DetectionParam getParameterByKey(String paramKey) {
        // Linear scan by exact name. It returns the first match, or null when no entry has that
        // name.
        for (DetectionParam param : params) {
            if (param.name.equals(paramKey)) {
                return param;
            }
        }

        return null;
    }

    @Override
    public void insertParams(String param, String defaultValue) {
        if (!isDebug()) {
            return;
        }

        DetectionParam detectionParam = new DetectionParam();
        detectionParam.name = param;

        // The probe object carries only the name, so this test relies on DetectionParam's
        // equality. On a match, the first entry with the same name gets the new value; otherwise
        // the probe is given the value and appended.
        if (params.contains(detectionParam)) {
            for (DetectionParam p : params) {
                if (p.name.equals(param)) {
                    p.setValue(defaultValue);
                    break;
                }
            }
        } else {
            detectionParam.setValue(defaultValue);
            params.add(detectionParam);
        }
    }
}
