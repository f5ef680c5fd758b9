/*
 * Stand-in for the slider-captcha SDK's configuration, which no registry serves.
 */
package lib.account.verify;

import android.content.Context;

public class SliderConfig {
    public enum Region {
        REGION_CHINA
    }

    public String aid;
    public String channel;
    public String sdkVersion;
    public String language;
    public String appKey;
    public Region region;
    public String did;
    public String iid;
    public int scene;

    public SliderConfig setScene(int scene) {
        this.scene = scene;
        return this;
    }

    public static class Builder {
        private final SliderConfig config = new SliderConfig();

        public Builder aid(String aid) {
            config.aid = aid;
            return this;
        }

        public Builder channel(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder sdkVersion(String version) {
            config.sdkVersion = version;
            return this;
        }

        public Builder language(String language) {
            config.language = language;
            return this;
        }

        public Builder appKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder region(Region region) {
            config.region = region;
            return this;
        }

        public Builder did(String did) {
            config.did = did;
            return this;
        }

        public Builder iid(String iid) {
            config.iid = iid;
            return this;
        }

        public SliderConfig build(Context context) {
            return config;
        }
    }
}
