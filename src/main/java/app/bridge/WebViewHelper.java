/*
 * Sets up the H5 web container and opens the game page in it. init and registerJsBridge start the
 * container framework and register the bridge plugin's APIs once it has initialized. openUrl
 * installs a custom user agent and empty title, nav-menu and pull-header views, starts a
 * timer-driven progress loop that reports to a ProgressListener, then asks the H5Service for a
 * page asynchronously. When the page arrives, its web view client is replaced by reflection with
 * LocalWebViewClient. That client serves URLs under a fixed origin prefix from the APK's assets
 * and sends page start and finish events through NativeBridge. The static progressCount is shared
 * by the polling loop and the page callback, which ends the loop by pushing the count past its
 * limit.
 */
package app.bridge;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.widget.TextView;

import androidx.multidex.MultiDex;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.quinoxless.IInitCallback;
import com.alipay.mobile.framework.quinoxless.QuinoxlessFramework;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageReadyListener;
import com.alipay.mobile.h5container.api.H5Param;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5UaProvider;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.view.H5NavMenuItem;
import com.alipay.mobile.nebula.view.H5NavMenuView;
import com.alipay.mobile.nebula.view.H5PullHeaderView;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.view.H5WebContentView;
import com.alipay.mobile.nebula.view.IH5TinyPopMenu;
import com.alipay.mobile.nebula.webview.APWebResourceRequest;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.nebulacore.web.H5WebView;
import com.alipay.mobile.nebulacore.web.H5WebViewClient;
import com.mpaas.nebula.adapter.api.MPNebula;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebViewHelper {

    public static void registerJsBridge(Application app) {
        ContainerLog.logger.sink.info("[UCWebView] registerJSBridge...");
        // Registration waits for onPostInit, so the plugin is added only after the framework has
        // finished setting up.
        QuinoxlessFramework.setup(app, new IInitCallback() {
            @Override
            public void onPostInit() {
                String name = AlipayJsPlugin.class.getName();
                ContainerLog.logger.sink.info("[UCWebView] registerH5Plugin... %s", name);

                MPNebula.registerH5Plugin(name, "", "page", AlipayJsPlugin.APIs);
            }
        });

    }

    public static void init(Application app) {

        ContainerLog.logger.sink.info("[UCWebView] init...");

        // Installed before the framework starts so classes from secondary dex files can be loaded
        // during initialization.
        MultiDex.install(app);

        QuinoxlessFramework.init();
    }

    /**
     * Ticks taken by the current loading loop. openUrl resets it and the page-ready callback
     * overwrites it, so two loads running at once would share and reset the same count.
     */
    public static int progressCount = 0;
    /**
     * Interval between progress ticks, and also the divisor that turns durationSeconds into a tick
     * limit.
     */
    public static int delayMs = 100;

    public static void attachClient(H5Page h5Page, Activity activity) {
        replaceWebViewClient(h5Page, activity);
    }

    public static int getProgressCount() {
        return progressCount;
    }

    /**
     * Returns the value just stored so callers can chain on it.
     */
    public static int setProgressCount(int count) {
        progressCount = count;
        return progressCount;
    }

    public interface ProgressListener {
        void onProgress(double p);
        void onContentReady(View contentView);
    }

    public static void updateProgress(final Activity activity, final int durationSeconds, final ProgressListener listener) {
        // Integer division gives the tick limit, for example 3 s at 100 ms gives 30 ticks.
        final int maxProc = durationSeconds * 1000 / delayMs;
        ContainerLog.logger.sink.info("[UCWebView] updateProgress %d %d", progressCount, maxProc);
        progressCount++;
        // The k-th call reports (k-1)/maxProc: with maxProc 30 the first call reports 0.0 and the
        // 31st reports 1.0, then stops scheduling.
        double p = ((double)(progressCount - 1)) / maxProc;
        listener.onProgress(p);
        if (progressCount - 1 >= maxProc) {
            // 加载超时了
            return;
        }

        // A no-argument Handler binds to the calling thread's looper, so the first call must come
        // from a looper thread, and every later tick runs on that same thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Re-entering through a posted Runnable makes each tick schedule the next via the
                // message queue rather than by deepening the call stack.
                trackProgress(activity, durationSeconds, listener);
            }
        }, delayMs);
    }

    public static void trackProgress(final Activity activity, final int durationSeconds, final ProgressListener listener) {
        updateProgress(activity, durationSeconds, listener);
    }

    public static void openUrl(final Activity activity, String url, final int durationSeconds, final ProgressListener listener) {

        ContainerLog.logger.sink.info("[UCWebView] startUrl... %s", url);
        // The user agent and the view provider are set globally before the page is created, so the
        // new page uses them.
        UaProvider provider = new UaProvider();
        Context applicationContext = activity.getApplicationContext();
        provider.setContext(applicationContext);
        MPNebula.setUa(provider);
        MPNebula.setCustomViewProvider(new CustomViewProvider());

        // 加载进度条
        progressCount = 0;
        // Resetting first means this synchronous tick reports 0.0 before the page is requested.
        updateProgress(activity, durationSeconds, listener);

        // The bundle carries no URL; the page is created empty and the URL is loaded once it is
        // ready.
        Bundle params = new Bundle();

        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());

        H5Bundle h5Bundle = new H5Bundle();
        h5Bundle.setParams(params);
        // Without the service no page is created, and only the progress loop runs, up to its tick
        // limit.
        if (h5Service != null) {
            ContainerLog.logger.sink.info("[UCWebView] createPageAsync %d", progressCount);
            h5Service.createPageAsync(activity, h5Bundle, new H5PageReadyListener() {
                @Override
                public void getH5Page(final H5Page h5Page) {
                    ContainerLog.logger.sink.info("[UCWebView] getH5Page %d", getProgressCount());
                    // The client is swapped before loadUrl so the page's first requests already go
                    // through the local interception.
                    WebViewHelper.attachClient(h5Page, activity);
                    ContainerLog.logger.sink.info("[native]h5service =>%s, h5page=> %s", h5Service.getClass().getName(), h5Page.getClass().getName());

                    h5Page.loadUrl(url);
                    View contentView = h5Page.getContentView();
                    // Pushes the shared count past any maxProc so the next tick stops polling.
                    // That tick still reports p well above 1, which SplashDialog.setProgress
                    // clamps.
                    setProgressCount(99999999);
                    // The listener receives the page's content view on the same callback that
                    // ended the progress loop.
                    listener.onContentReady(contentView);
                }
            });
        }
    }

    /**
     * Both shouldInterceptRequest overloads try interceptLocalRequest first and fall back to the
     * container's own handling when it returns null.
     */
    public static class LocalWebViewClient extends H5WebViewClient {
        public Activity activity;
        public LocalWebViewClient(H5PageImpl h5Page, Activity activity) {
            super(h5Page);
            this.activity = activity;
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public WebResourceResponse shouldInterceptRequest(APWebView view, String url) {
            // The string overload carries no HTTP method, so "GET" is passed.
            WebResourceResponse ret = interceptLocalRequest(view, H5UrlHelper.parseUrl(url), "GET");
            if (ret == null) {
                return super.shouldInterceptRequest(view, url);
            } else {
                return ret;
            }
        }

        private WebResourceResponse interceptLocalRequest(APWebView view, Uri uri, String method) {
            String url = uri.toString();
            ContainerLog.logger.sink.info("console shouldInterceptRequest: %s", url);
            // Only URLs starting with this fixed origin are served from the APK; every other URL
            // returns null and loads normally.
            if (url.startsWith("http://192.168.11.164:9001")) {
                // The origin is mapped to the asset folder and the query is cut off, so origin +
                // "/js/main.js?v=3" reads the asset "cache/web/js/main.js".
                String path = url.replace("http://192.168.11.164:9001", "cache/web").split("\\?")[0];
                ContainerLog.logger.sink.info("console yes shouldInterceptRequest: %s -> %s", url, path);
                try {
                    // A missing asset throws FileNotFoundException, which is caught below, so the
                    // request falls through to the network path.
                    InputStream stream = activity.getResources().getAssets().open(path);
                    String contentType = "application/json";
                    // The type is picked by extension: ".atlas" and ".json" as JSON, known image,
                    // script, style and page types by name, and anything else as
                    // application/octet-stream.
                    if (path.endsWith(".png"))
                        contentType = "image/png";
                    else if (path.endsWith(".atlas") || path.endsWith(".json"))
                        contentType = "application/json";
                    else if (path.endsWith(".jpg"))
                        contentType = "image/jpg";
                    else if (path.endsWith(".webp"))
                        contentType = "image/webp";
                    else if (path.endsWith(".js"))
                        contentType = "text/javascript";
                    else if (path.endsWith(".css"))
                        contentType = "text/css";
                    else if (path.endsWith(".html"))
                        contentType = "text/html";
                    else
                        contentType = "application/octet-stream";
                    // The response wraps the open asset stream, which the web view reads as the
                    // body.
                    WebResourceResponse response = new WebResourceResponse(contentType, "UTF-8", stream);
                    Map<String, String> responseHeaders = new HashMap<>();
                    // The wildcard origin header lets page scripts read these assets cross-origin,
                    // and the explicit Content-Type matches the type chosen above.
                    responseHeaders.put("Access-Control-Allow-Origin", "*");
                    responseHeaders.put("Content-Type", contentType);
                    response.setResponseHeaders(responseHeaders);
                    ContainerLog.logger.sink.debug("load %s from native apk", url);
                    return response;
                } catch (FileNotFoundException e) {
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            ContainerLog.logger.sink.info("console no shouldInterceptRequest: %s", url);
            return null;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(APWebView view, APWebResourceRequest request) {
            // Uses the request's own URL and method, with the same null fallback as the string
            // overload.
            WebResourceResponse ret = interceptLocalRequest(view, request.getUrl(), request.getMethod());
            if (ret == null) {
                return super.shouldInterceptRequest(view, request);
            } else {
                return ret;
            }
        }

        @Override
        public void onPageStarted(APWebView webView, String url, Bitmap bitmap) {
            ContainerLog.logger.sink.info("console onPageStarted: %s", url);
            super.onPageStarted(webView, url, bitmap);
            // The container's handling runs first, then the native side is told that loading has
            // begun.
            NativeBridge.sendEvent(activity, "startLoadIndex");
        }

        @Override
        public void onPageFinished(APWebView webView, String url, long l) {
            ContainerLog.logger.sink.info("console onPageFinished: %s", url);
            super.onPageFinished(webView, url, l);
            // After the container's handling, the native side is told that the page has finished
            // loading.
            NativeBridge.sendEvent(activity, "finishLoadIndex");
        }
    }

    /**
     * Two private fields are looked up by name on the page's concrete class and made accessible.
     * The second is overwritten with the new client, and the first's value, cast to H5WebView, is
     * given the same client, so page and view agree. Only a missing field or an access failure is
     * caught and logged, and the page then keeps its original client.
     */
    public static void replaceWebViewClient(H5Page h5Page, Activity activity) {
        try {
            Field webViewField = h5Page.getClass().getDeclaredField("a");
            webViewField.setAccessible(true);

            Field clientField = h5Page.getClass().getDeclaredField("k");
            clientField.setAccessible(true);

            // The page is cast to H5PageImpl because that is the type the client's superclass
            // constructor takes.
            LocalWebViewClient client = new LocalWebViewClient((H5PageImpl) h5Page, activity);
            ContainerLog.logger.sink.info("[UCWebView] setWebViewClient: "+client.toString());

            clientField.set(h5Page, client);
            final H5WebView h5WebView = (H5WebView) webViewField.get(h5Page);
            h5WebView.setWebViewClient(client);

            ContainerLog.logger.sink.info("[UCWebView] setWebViewClient success");
        } catch (NoSuchFieldException | IllegalAccessException e) {
            ContainerLog.logger.sink.error(e, "[UCWebView] setWebViewClient error!");
        }
    }

    public static class UaProvider implements H5UaProvider {
        public Context context;

        public UaProvider() {
        }

        public void setContext(Context context) {
            this.context = context;
        }

        @Override
        public String getUa(String defaultUa) {
            int versionCode = 0;
            String packageName = "unknown";
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionCode = packageInfo.versionCode;
                packageName = packageInfo.packageName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The device's default UA is kept as the prefix, and versionCode fills both the
            // fvmini and version slots.
            String customUaStr = String.format("%s android package/%s channel/%s game/%s device/%s conchWebview taptap fvmini/%s version/%s",
                    defaultUa,
                    packageName,
                    "longrui",
                    "hamster",
                    NativeBridge.getDeviceModel(context), versionCode, versionCode);
            ContainerLog.logger.sink.info("[UCWebView] defaultUaStr=%s ua=%s", defaultUa, customUaStr);
            return customUaStr;
        }
    }

    /**
     * Replaces the nav menu, pull header and title bar with the no-op views below, and returns
     * null for the web content view.
     */
    public static class CustomViewProvider implements H5ViewProvider {

        @Override
        public H5NavMenuView createNavMenu() {
            return new EmptyNavMenuView();
        }

        @Override
        public H5PullHeaderView createPullHeaderView(Context context, ViewGroup viewGroup) {
            return new EmptyPullHeaderView();
        }

        @Override
        public H5TitleView createTitleView(Context context) {
            return new EmptyTitleView();
        }

        @Override
        public H5WebContentView createWebContentView(Context context) {
            return null;
        }
    }

    /**
     * Every void method here does nothing, and every method with a result returns null except
     * getBackgroundColor, which returns 0.
     */
    public static class EmptyTitleView implements H5TitleView {

        @Override
        public void enableBackButtonBackground(boolean b) {

        }

        @Override
        public void enableTitleSegControl(boolean b) {

        }

        @Override
        public int getBackgroundColor() {
            return 0;
        }

        @Override
        public ColorDrawable getContentBgView() {
            return null;
        }

        @Override
        public View getContentView() {
            return null;
        }

        @Override
        public View getDivider() {
            return null;
        }

        @Override
        public IH5TinyPopMenu getH5TinyPopMenu() {
            return null;
        }

        @Override
        public View getHdividerInTitle() {
            return null;
        }

        @Override
        public TextView getMainTitleView() {
            return null;
        }

        @Override
        public View getOptionMenuContainer(int i) {
            return null;
        }

        @Override
        public View getOptionMenuContainer() {
            return null;
        }

        @Override
        public View getPopAnchor() {
            return null;
        }

        @Override
        public TextView getSubTitleView() {
            return null;
        }

        @Override
        public String getTitle() {
            return null;
        }

        @Override
        public void initTitleSegControl(JSONObject jsonObject) {

        }

        @Override
        public void openTranslucentStatusBarSupport(int i) {

        }

        @Override
        public void releaseViewList() {

        }

        @Override
        public void resetTitleColor(int i) {

        }

        @Override
        public void setBackCloseBtnImage(String s) {

        }

        @Override
        public void setBackgroundAlphaValue(int i) {

        }

        @Override
        public void setBackgroundColor(int i) {

        }

        @Override
        public void setBtIcon(Bitmap bitmap, int i) {

        }

        @Override
        public void setH5Page(H5Page h5Page) {

        }

        @Override
        public void setIH5TinyPopMenu(IH5TinyPopMenu ih5TinyPopMenu) {

        }

        @Override
        public void setIconBlueTheme() {

        }

        @Override
        public void setIconWhiteTheme() {

        }

        @Override
        public void setImgTitle(Bitmap bitmap) {

        }

        @Override
        public void setImgTitle(Bitmap bitmap, String s) {

        }

        @Override
        public void setOptionMenu(JSONObject jsonObject) {

        }

        @Override
        public void setOptionMenu(String s, JSONObject jsonObject) {

        }

        @Override
        public void setOptionType(H5Param.OptionType optionType) {

        }

        @Override
        public void setOptionType(H5Param.OptionType optionType, int i, boolean b) {

        }

        @Override
        public void setSubTitle(String s) {

        }

        @Override
        public void setTitle(String s) {

        }

        @Override
        public View setTitleBarSearch(Bundle bundle) {
            return null;
        }

        @Override
        public void setTitleColorBlueTheme() {

        }

        @Override
        public void setTitleColorWhiteTheme() {

        }

        @Override
        public void setTitleTxtColor(int i) {

        }

        @Override
        public void setTitleView(View view) {

        }

        @Override
        public void showBackButton(boolean b) {

        }

        @Override
        public void showBackHome(boolean b) {

        }

        @Override
        public void showCloseButton(boolean b) {

        }

        @Override
        public void showOptionMenu(boolean b) {

        }

        @Override
        public void showTitleDisclaimer(boolean b) {

        }

        @Override
        public void showTitleLoading(boolean b) {

        }

        @Override
        public void switchToBlueTheme() {

        }

        @Override
        public void switchToTitleBar() {

        }

        @Override
        public void switchToWhiteTheme() {

        }
    }

    /**
     * getContentView returns null and every progress and refresh callback is ignored.
     */
    public static class EmptyPullHeaderView implements H5PullHeaderView {

        @Override
        public View getContentView() {
            return null;
        }

        @Override
        public void onProgressUpdate(int i) {

        }

        @Override
        public void onRefreshFinish() {

        }

        @Override
        public void setLastRefresh() {

        }

        @Override
        public void showFinish() {

        }

        @Override
        public void showLoading() {

        }

        @Override
        public void showOpen(int i) {

        }

        @Override
        public void showOver() {

        }
    }

    /**
     * Reports zero items, returns null for any item view and ignores the list it is given.
     */
    public static class EmptyNavMenuView implements H5NavMenuView {

        @Override
        public View getItemView(int i, ViewGroup viewGroup) {
            return null;
        }

        @Override
        public int getListCount() {
            return 0;
        }

        @Override
        public void setList(List<H5NavMenuItem> list) {

        }
    }

}
