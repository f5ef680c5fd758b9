/*
 * Receives named events from the H5 web container and passes each one to the GameJsBridge held by
 * MainActivity.instance. It also sends results back to the top web page. onPrepare registers every
 * name in APIs with the event filter. handleEvent then switches on the action and reads that
 * action's arguments by key from the event's JSON parameters. invokeCallback is the return path:
 * it wraps a function name and a data string into one event for the page.
 */
package app.bridge;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.prilarel.minigame.MainActivity;
import com.mpaas.framework.adapter.api.MPFramework;

import app.util.Logger;

public class AlipayJsPlugin extends H5SimplePlugin {
    /**
     * Every name here is added to the filter in onPrepare, and handleEvent's cases use the same
     * strings, so a new action needs an entry in both places.
     */
    public static final String[] APIs = new String[]{
            "openUrl",
            "hideSplash",
            "getSystemInfo",
            "loadBuAd",
            "playBuAd",
            "login",
            "share",
            "logEvent",
            "isMute",
            "getUserData",
            "saveUserData",
            "playSound",
            "playMusic",
            "pauseMusic",
            "resumeMusic",
            "stopMusic",
            "scheduleNotification",
            "clearNotifications",
    };

    /**
     * The bridge is looked up on every call, so MainActivity.instance and its jsBridge must be set
     * before any event arrives.
     */
    public GameJsBridge getJSBridge() {
        return MainActivity.instance.jsBridge;
    }

    /**
     * Returns true after any action that completes, including unknown names and the names whose
     * cases are empty. The called bridge methods report their results through their own callbacks,
     * not through this return value.
     */
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        String action = event.getAction();
        JSONObject data = event.getParam();
        Logger.debug("[UCWebView-AlipayJSBridge] handleEvent... event=%s", action);
        switch (action) {
            case "openUrl":
                getJSBridge().openUrl(data.getString("url"));
                break;
            case "hideSplash":
                getJSBridge().hideSplash();
                break;
            case "getSystemInfo":
                getJSBridge().getSystemInfo();
                break;
            case "loadBuAd":
                getJSBridge().loadBuAd(data.getString("user"), data.getString("slotId"));
                break;
            case "playBuAd":
                getJSBridge().playBuAd(data.getString("user"), data.getString("slotId"));
                break;
            case "isMute":
            case "getUserData":
                break;
            case "saveUserData":
                break;
            case "playSound":
                // getInteger yields an Integer that is unboxed into the int parameter, so a
                // missing loopNum throws NullPointerException.
                getJSBridge().playSound(data.getString("soundFile"), data.getInteger("loopNum"));
                break;
            case "share":
                getJSBridge().share(data.getString("title"), data.getString("imageUrl"), data.getString("url"));
                break;
            case "playMusic":
                getJSBridge().playMusic(data.getString("musicFile"), data.getInteger("loopNum"));
                break;
            case "pauseMusic":
                getJSBridge().pauseMusic();
                break;
            case "resumeMusic":
                getJSBridge().resumeMusic();
                break;
            case "stopMusic":
                getJSBridge().stopMusic();
                break;
            case "scheduleNotification":
                // getLong is unboxed the same way, so timestamp must be present. It is used as the
                // wall-clock millisecond time of the alarm.
                getJSBridge().scheduleNotification(data.getLong("timestamp"), data.getString("title"), data.getString("content"));
                break;
            case "clearNotifications":
                getJSBridge().clearNotifications();
                break;
            case "login":
                getJSBridge().login();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        Logger.debug("[UCWebView-AlipayJSBridge] interceptEvent... event=%s", event.getAction());
        return super.interceptEvent(event, bridgeContext);
    }

    /**
     * The page receives a single alipayJsCallback event whose JSON has func and data fields. If
     * there is no top page, the message is only logged and dropped.
     */
    public void invokeCallback(String func, String data) {
        Logger.debug("[UCWebView-AlipayJSBridge] invokeCallback... func=%s", func);
        JSONObject json = new JSONObject();
        json.put("func", func);
        json.put("data", data);
        H5Page h5Page = ((H5Service) MPFramework.getMicroApplicationContext().findServiceByInterface(H5Service.class.getName())).getTopH5Page();
        if (h5Page != null) {
            h5Page.getBridge().sendDataWarpToWeb("alipayJsCallback", json, null);
        } else {
            Logger.error("[UCWebView-AlipayJSBridge] invokeCallback... h5Page is null!");
        }
    }

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        super.onPrepare(h5EventFilter);
        Logger.debug("[UCWebView-AlipayJSBridge] onPrepare");
        for (String api : APIs) {
            Logger.debug("[UCWebView-AlipayJSBridge] add action %s", api);
            h5EventFilter.addAction(api);
        }
    }
}
