/*
 * Holds video ad settings that are built once through the nested builder. The builder collects the
 * muted flag, an AdMob app-level volume and a GDT extra option, and build() copies them into a new
 * option object, where only muted is final.
 */
package com.ss.union.sdk.ad_mediation.video;

import com.bytedance.msdk.api.GDTExtraOption;

public class LGMediationAdVideoOption {

    // 是否静音
    public final boolean muted;
    // adMob，app级别音量设置
    public float adMobAppVolume;

    public GDTExtraOption gdtExtraOption;

    public float getAdMobAppVolume() {
        return adMobAppVolume;
    }

    public GDTExtraOption getGDTExtraOption() {
        return gdtExtraOption;
    }

    public boolean isMuted() {
        return muted;
    }

    private LGMediationAdVideoOption(Builder builder) {
        muted = builder.muted;
        adMobAppVolume = builder.adMobAppVolume;
        gdtExtraOption = builder.gdtExtraOption;

    }

    public static final class Builder {
        /**
         * Muted defaults to true, so a builder that never calls setMuted yields a muted option;
         * the volume defaults to 0.0 and the GDT option to null.
         */
        public boolean muted = true;
        public float adMobAppVolume;

        public GDTExtraOption gdtExtraOption;

        public final Builder setMuted(boolean muted) {
            this.muted = muted ;
            return this;
        }

        /**
         * adMob app级别音量
         *
         * @param appVolume 0-1范围
         */
        public Builder setAdMobAppVolume(float appVolume) {
            // Clamps the volume into the range 0 to 1, so 1.5 is stored as 1 and -0.2 as 0.
            if (appVolume > 1) {
                appVolume = 1;
            } else if (appVolume < 0) {
                appVolume = 0;
            }
            this.adMobAppVolume = appVolume;
            return this;
        }

        public Builder setGDTExtraOption(GDTExtraOption option) {
            this.gdtExtraOption = option;
            return this;
        }

        public final LGMediationAdVideoOption build() {
            return new LGMediationAdVideoOption(this);
        }
    }
}
