/*
 * Stand-in for the ad mediation SDK's init settings (com.bytedance.msdk.api.TTAdConfig, GroMore), which no registry
 * serves: keeps the values it is given.
 */
package com.bytedance.msdk.api;

public class TTAdConfig {
    public String appId;
    public String appName;
    public String publisherDid;
    public boolean panglePaid;
    public boolean debugLog;
    public boolean adnTest;
    public boolean pangleTextureView;
    public int pangleTitleBarTheme;
    public boolean pangleShowNotify;
    public boolean pangleShowPageWhenScreenLock;
    public String data;
    public int[] pangleDirectDownloadNetworkType;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder setPublisherDid(String did) {
            config.publisherDid = did;
            return this;
        }

        public Builder isPanglePaid(boolean paid) {
            config.panglePaid = paid;
            return this;
        }

        public Builder openDebugLog(boolean open) {
            config.debugLog = open;
            return this;
        }

        public Builder openAdnTest(boolean open) {
            config.adnTest = open;
            return this;
        }

        public Builder usePangleTextureView(boolean use) {
            config.pangleTextureView = use;
            return this;
        }

        public Builder setPangleTitleBarTheme(int theme) {
            config.pangleTitleBarTheme = theme;
            return this;
        }

        public Builder allowPangleShowNotify(boolean allow) {
            config.pangleShowNotify = allow;
            return this;
        }

        public Builder allowPangleShowPageWhenScreenLock(boolean allow) {
            config.pangleShowPageWhenScreenLock = allow;
            return this;
        }

        public Builder data(String data) {
            config.data = data;
            return this;
        }

        public Builder setPangleDirectDownloadNetworkType(int... types) {
            config.pangleDirectDownloadNetworkType = types;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
