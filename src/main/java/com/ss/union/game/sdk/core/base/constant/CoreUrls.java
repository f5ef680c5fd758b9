/*
 * Holds the endpoint addresses of the SDK's backend. Each address is built once through
 * LGUris.path when its holder class is first loaded, so the server override property and
 * LGUris.environment must be set before that moment to take effect. The protocol pages in Privacy
 * are templates with five %s slots, filled from ConfigManager.AppConfig values on every call of
 * its getters. The other nested classes only hold fixed endpoints.
 */
package com.ss.union.game.sdk.core.base.constant;

import com.ss.union.game.sdk.core.base.config.ConfigManager;

public final class CoreUrls {

    /**
     * 初始化配置接口
     */
    public static final String URL_CONFIG = LGUris.path("/game_sdk/config");


    /**
     *  协议
     */
    public static final class Privacy {

        /**
         * 隐私协议请求地址
         */
        public static final String URL_PRIVACY_POLICY_CONFIG = LGUris.path("/game_sdk/light_game/privacy");

        /**
         * 实名认证协议地址
         */
        public static final String identifyUrl = LGUris.path("/game_sdk/fe/identify?game=%s&company=%s&update_date=%s&valid_date=%s&register_address=%s");


        /**
         * 用户协议地址
         */
        public static final String dealUrl = LGUris.path("/game_sdk/fe/dealNew?game=%s&company=%s&update_date=%s&valid_date=%s&register_address=%s");


        /**
         * 隐私政策地址
         */
        public static final String clauseUrl = LGUris.path("/game_sdk/fe/clauseNew?game=%s&company=%s&update_date=%s&valid_date=%s&register_address=%s");

        /**
         * 构建实名认证协议地址
         */
        public static String getIdentifyProtocolUrl() {
            String appName = ConfigManager.AppConfig.appName();
            String companyName = ConfigManager.AppConfig.appCompanyName();
            String registerAddress = ConfigManager.AppConfig.appCompanyRegisterAddress();
            String updateTime = ConfigManager.AppConfig.appPrivacyUpdateTime();
            String validTime = ConfigManager.AppConfig.appPrivacyValidTime();
            // The register address is read third but passed last to fill the template's final
            // slot. String.format inserts the values as they are, without URL encoding, and a null
            // value becomes the text "null".
            return String.format(identifyUrl, appName, companyName, updateTime, validTime, registerAddress);
        }

        /**
         * 构建隐私政策地址
         */
        public static String getPrivacyPolicy() {
            String appName = ConfigManager.AppConfig.appName();
            String companyName = ConfigManager.AppConfig.appCompanyName();
            String registerAddress = ConfigManager.AppConfig.appCompanyRegisterAddress();
            String updateTime = ConfigManager.AppConfig.appPrivacyUpdateTime();
            String validTime = ConfigManager.AppConfig.appPrivacyValidTime();
            // Same argument order as the identify URL, applied to the clause template.
            return String.format(clauseUrl, appName, companyName, updateTime, validTime, registerAddress);
        }

        /**
         * 构建用户协议地址
         */
        public static String getUserAgreementUrl() {

            String appName = ConfigManager.AppConfig.appName();
            String companyName = ConfigManager.AppConfig.appCompanyName();
            String registerAddress = ConfigManager.AppConfig.appCompanyRegisterAddress();
            String updateTime = ConfigManager.AppConfig.appPrivacyUpdateTime();
            String validTime = ConfigManager.AppConfig.appPrivacyValidTime();
            // Same five values as the other two getters, applied to the deal template; all three
            // read the configuration at call time, not at class load.
            return String.format(dealUrl, appName, companyName, updateTime, validTime, registerAddress);
        }

    }


    /**
     * 实名认证
     */
    public static final class RealName {

        /**
         * 实名认证入口
         */
        public static final String URL_IDENTIFY_VALIDATE = LGUris.path("/game_sdk/light_game/identify_validate");

        /**
         * 检查设备是否已实名认证
         */
        public static final String URL_CHECK_DEVICE_REAL_NAME = LGUris.path("/game_sdk/light_game/identify_validate_info/device");

        /**
         * 调用设备实名认证
         */
        public static final String URL_DEVICE_REAL_NAME = LGUris.path("/game_sdk/light_game/identify_validate/device");

        /**
         * 获取游戏防沉迷配置信息
         */
        public static final String URL_GET_ANTI_ADDICTION_INFO = LGUris.path("/game_sdk/light_game/anti_addiction_info");


    }


    /**
     * app_id变动，同步数据
     */
    public static final class Init {

        /**
         * app_id变动同步数据
         */
        public static final String URL_INIT_UPDATE_APP_ID = LGUris.path("/game_sdk/light_game_init_param");
    }

}
