// Stand-in for the mPaaS H5 container (Alipay Nebula SDK, not served by any registry): mPaaS Nebula adapter: keeps registered H5 plugins, the UA provider and the view provider for new pages.
package com.mpaas.nebula.adapter.api;

import com.alipay.mobile.nebula.provider.H5UaProvider;
import com.alipay.mobile.nebula.provider.H5ViewProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MPNebula {
    /** A registered plugin: made by class name for each new page. */
    public static class PluginInfo {
        public final String className;
        public final String bundleName;
        public final String scope;
        public final String[] actions;

        PluginInfo(String className, String bundleName, String scope, String[] actions) {
            this.className = className;
            this.bundleName = bundleName;
            this.scope = scope;
            this.actions = actions;
        }
    }

    private static final List<PluginInfo> plugins = new CopyOnWriteArrayList<>();
    private static volatile H5UaProvider uaProvider;
    private static volatile H5ViewProvider viewProvider;

    /** A class registered again replaces its earlier entry. */
    public static void registerH5Plugin(String className, String bundleName, String scope, String[] actions) {
        plugins.removeIf(info -> info.className.equals(className));
        plugins.add(new PluginInfo(className, bundleName, scope, actions == null ? new String[0] : actions));
    }

    public static void setUa(H5UaProvider provider) {
        uaProvider = provider;
    }

    public static void setCustomViewProvider(H5ViewProvider provider) {
        viewProvider = provider;
    }

    public static List<PluginInfo> getPlugins() {
        return plugins;
    }

    public static H5UaProvider getUaProvider() {
        return uaProvider;
    }

    public static H5ViewProvider getViewProvider() {
        return viewProvider;
    }
}
