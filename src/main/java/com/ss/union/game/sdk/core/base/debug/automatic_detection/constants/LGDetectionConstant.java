/*
 * Shared constants of the self-check. Each DetectionType pairs a short key with a readable label,
 * and DetectionState marks one check as passed or failed. AutomaticDetection holds the report
 * path, built by LGUris.path.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.constants;

import com.ss.union.game.sdk.core.base.constant.LGUris;

/**
 * The kinds of self-check, the result of one check, and the report endpoint.
 */
public class LGDetectionConstant {

    public enum DetectionType {
        INIT("init", "初始化"),
        AD("ad", "广告"),
        APP_LOG("app_log", "深度转化"),
        PRIVACY("privacy", "隐私"),
        ACCOUNT("account", "账号");

        /**
         * Short lower-case key, e.g. "app_log" for APP_LOG.
         */
        private final String key;
        private final String value;

        DetectionType(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public enum DetectionState {
        PASS,
        FAIL
    }

    public static final class AutomaticDetection {
        /**
         * 生成检测报告
         */
        public static final String URL_CREATE_REPORT = LGUris.path("/game_sdk/debug/automatic_detection/report");
    }
}
