/*
 * Holds the settings for one mediation ad request as public mutable fields, with defaults of deep
 * links on, one requested ad and horizontal video.
 */
package com.ss.union.sdk.ad_mediation.dto;

import android.content.Context;

import com.ss.union.sdk.ad_mediation.video.LGMediationAdVideoOption;

public class LGMediationAdBaseConfigAdDTO {
    public Type type;
    public Context context;
    public String codeID;
    public boolean supDeepLink = true;//默认开启支持deepLink
    public ExpectedImageSize expectedImageSize;

    /**
     * 预期请求的广告数量
     */
    public int requestAdCount = 1;

    /**
     * 广告视频的方向
     */
    public static final int ORIENTATION_VERTICAL = 1;
    public static final int ORIENTATION_HORIZONTAL = 2;
    /**
     * Defaults to ORIENTATION_HORIZONTAL, value 2.
     */
    public int videoPlayOrientation = ORIENTATION_HORIZONTAL;

    /**
     * 广告视频配置
     */
    public LGMediationAdVideoOption videoOption;

    /**
     * Marks the request as an express ad, replacing any type set before.
     */
    public void setCurrentIsExpressAd() {
        this.type = Type.TYPE_EXPRESS_AD;
    }

    public enum Type {
        TYPE_BANNER(1),
        TYPE_SPLASH(3),
        TYPE_INTERACTION_AD(2),
        TYPE_FULL_SCREEN_VIDEO(8),
        TYPE_REWARD_VIDEO(7),


        /**
         * Codes repeat across constants: TYPE_EXPRESS_AD shares 1 with TYPE_BANNER and
         * TYPE_NATIVE_AD shares 2 with TYPE_INTERACTION_AD, so getType alone cannot tell these
         * apart.
         */
        TYPE_EXPRESS_AD(1),
        TYPE_NATIVE_AD(2);

        public int type;

        Type(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public static class ExpectedImageSize {
        public int width;
        public int height;

        public ExpectedImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
