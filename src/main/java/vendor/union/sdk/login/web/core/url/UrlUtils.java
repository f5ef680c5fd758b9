/*
 * Decides whether a URL should load inside the SDK's WebView.
 */
package vendor.union.sdk.login.web.core.url;

/**
 * Which URLs an SDK web page opens in place: web pages (http, https).
 */
public class UrlUtils {
    public static boolean shouldLoadInWebView(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
