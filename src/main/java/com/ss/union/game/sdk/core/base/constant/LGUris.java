/*
 * Chooses the host for every SDK request. path first honors the lg.sdk.server system property;
 * otherwise it prefixes https to the domain that getCurrentDomain picks from the static
 * environment, and falls back to the debug flag when none is set.
 */
package com.ss.union.game.sdk.core.base.constant;

import com.ss.union.game.sdk.core.base.config.ConfigManager;

public final class LGUris {

    /**
     * 在线域名
     */
    public static final String ONLINE_DOMAIN = "gamesdk.example";

    /**
     * BOE域名
     */
    public static final String BOE_HOST = "staging.gamesdk.example";

    /**
     * 预览环境域名
     */
    public static final String API_HOST_PREVIEW_PRIVOLIO = "preview.gamesdk.example";


    /**
     * 沙箱接口域名
     */
    public static final String SANDBOX_HOST = "sandbox.gamesdk.example";

    /**
     * HTTPS 协议前缀
     */
    public static final String HTTPS_PREFIX = "https://";


    /**
     * HTTP 协议前缀
     */
    public static final String HTTP_PREFIX = "http://";


    /**
     * 设置环境
     */
    public static LGUrisEnvironment environment;


    /**
     * 获取当前域名
     */
    public static String getCurrentDomain() {
        String currentDomainName = ONLINE_DOMAIN;
        // With no environment set, a debug build gets the sandbox host and a release build the
        // online host.
        if (environment == null) {
            // 未设置环境判断是否 debug 模式
            return !ConfigManager.AppConfig.isDebug() ? ONLINE_DOMAIN : SANDBOX_HOST;
        }
        switch (environment) {
            case SEND_BOX:
                currentDomainName = SANDBOX_HOST;
                break;
            case BOE:
                currentDomainName = BOE_HOST;
                break;
            case PREVIEW_ONLINE:
                currentDomainName = API_HOST_PREVIEW_PRIVOLIO;
                break;
            // ONLINE and any unmatched value keep the online domain assigned above.
            case ONLINE:
            default:
                break;
        }
        return currentDomainName;

    }

    /**
     * Always the HTTPS online host, whatever the environment or the override property.
     */
    public static String onlineHost() {
        return HTTPS_PREFIX + ONLINE_DOMAIN;

    }

    /**
     * Set (for example to http://127.0.0.1:port) to point the SDK at another server.
     */
    public static final String SERVER_PROPERTY = "lg.sdk.server";

    public static String path(String pathName) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && !server.isEmpty()) {
            // The override is used verbatim with no scheme added, so it must carry its own http or
            // https, and a trailing slash in it gives a doubled slash before the path.
            return server + pathName;
        }
        return HTTPS_PREFIX + getCurrentDomain() + pathName;
    }


    // SDK 环境
    public enum LGUrisEnvironment {
        ONLINE,             // 线上环境
        PREVIEW_ONLINE,     // 预览环境
        BOE,                // BOE 环境
        SEND_BOX,           // 沙箱环境

    }

}
