// Stand-in for the mPaaS H5 container (Alipay Nebula SDK, not served by any registry): the JS bridge of one page.
// The page calls AlipayJSBridge.call(action, params); the action goes to each plugin whose filter holds it.
// sendDataWarpToWeb dispatches a DOM event in the page.
package com.alipay.mobile.h5container.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class H5Bridge {
    private static final String TAG = "H5Bridge";
    /** Name of the JS-to-native object added to the WebView. */
    public static final String JS_INTERFACE = "__h5BridgeNative";
    private static final int MAX_SENT = 100;
    /** Defines window.AlipayJSBridge over the native object and fires AlipayJSBridgeReady. */
    private static final String BRIDGE_JS = "(function(){if(window.AlipayJSBridge)return;"
            + "window.AlipayJSBridge={call:function(a,p){" + JS_INTERFACE + ".call(a,JSON.stringify(p||{}));}};"
            + "var e=document.createEvent('Events');e.initEvent('AlipayJSBridgeReady',false,false);"
            + "document.dispatchEvent(e);})();";

    private final WebView webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<H5SimplePlugin> plugins = new ArrayList<>();
    private final List<H5EventFilter> filters = new ArrayList<>();
    private final List<JSONObject> sentEvents = Collections.synchronizedList(new ArrayList<>());

    public H5Bridge(WebView webView) {
        this.webView = webView;
        webView.addJavascriptInterface(new JsEntry(), JS_INTERFACE);
    }

    public void addPlugin(H5SimplePlugin plugin, H5EventFilter filter) {
        plugins.add(plugin);
        filters.add(filter);
    }

    /** Makes AlipayJSBridge available to the loaded page. */
    public void injectBridge() {
        webView.evaluateJavascript(BRIDGE_JS, null);
    }

    /**
     * The page calling an action: every plugin whose filter holds the action gets interceptEvent,
     * then handleEvent, until one consumes it. Returns whether a plugin consumed it.
     */
    public boolean callFromWeb(String action, JSONObject params) {
        H5Event event = new H5Event(action, params == null ? new JSONObject() : params);
        H5BridgeContext context = new H5BridgeContext();
        List<H5SimplePlugin> takers = new ArrayList<>();
        for (int i = 0; i < plugins.size(); i++) {
            if (filters.get(i).hasAction(action)) {
                takers.add(plugins.get(i));
            }
        }
        for (H5SimplePlugin plugin : takers) {
            if (plugin.interceptEvent(event, context)) {
                return true;
            }
        }
        for (H5SimplePlugin plugin : takers) {
            if (plugin.handleEvent(event, context)) {
                return true;
            }
        }
        Log.w(TAG, "no plugin handled " + action);
        return false;
    }

    /**
     * Dispatches a DOM event named after {@code event} on the page's document, the data as both
     * event.data and event.detail. A listener may set event.response; it is handed to callback.
     */
    public void sendDataWarpToWeb(String event, JSONObject data, final H5CallBack callback) {
        JSONObject sent = new JSONObject();
        sent.put("event", event);
        sent.put("data", data);
        synchronized (sentEvents) {
            sentEvents.add(sent);
            if (sentEvents.size() > MAX_SENT) {
                sentEvents.remove(0);
            }
        }
        final String js = "(function(){var e=document.createEvent('Events');e.initEvent("
                + JSON.toJSONString(event) + ",false,false);e.data=" + JSON.toJSONString(data)
                + ";e.detail=e.data;document.dispatchEvent(e);return e.response||null;})()";
        Runnable run = new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(js, callback == null ? null : value -> callback.onCallBack(JSON.parseObject(value)));
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mainHandler.post(run);
        }
    }

    /** What sendDataWarpToWeb sent, oldest first: {"event": name, "data": JSONObject}. */
    public List<JSONObject> getSentEvents() {
        synchronized (sentEvents) {
            return new ArrayList<>(sentEvents);
        }
    }

    /** The object the page's script calls; runs the action on the main thread. */
    public class JsEntry {
        @JavascriptInterface
        public void call(final String action, final String paramsJson) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callFromWeb(action, JSON.parseObject(paramsJson));
                }
            });
        }
    }
}
