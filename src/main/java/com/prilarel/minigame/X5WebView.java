/*
 * A WebView that hosts a page and reports its load start and finish through NativeBridge. It sends
 * HTTP errors of the main page to MainActivity. Requests under one fixed host prefix are served
 * from bundled assets under "web". The two-argument constructor installs the shared client and
 * applies the settings, while the one-argument constructor does neither. The loadUrl override
 * records loadedUrl, which the error handler compares against. Asset text is read line by line,
 * and whole-line // comments are blanked.
 */
package com.prilarel.minigame;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.bridge.NativeBridge;

import app.util.Logger;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class X5WebView extends WebView {

  public TextView textView;

  /**
   * Written only by the loadUrl override, so it stays null until the first load; until then every
   * HTTP error goes to the default handling.
   */
  public String loadedUrl;

  /**
   * Only calls super, so a view built this way has no client and none of the settings below.
   */
  public X5WebView(Context context) {
    super(context);
  }

  @SuppressLint("SetJavaScriptEnabled")
  public X5WebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Field initializers run after super(...) returns, so client is already assigned here even
    // though it is declared further down.
    this.setWebViewClient(this.client);

    // webSetting 设置
    this.configureSettings();
  }

  public WebViewClient client = new WebViewClient() {
    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
      Logger.debug("doUpdateVisitedHistory %s %b", url, isReload);
    }

    @Override
    /**加载可选资源时触发调用*/
    public void onLoadResource(WebView view, String url) {
      Logger.debug("onLoadResource %s", url);
    }

    @Override
    /**当页面加载完成时触发调用*/
    public void onPageFinished(WebView view, String url) {
      Logger.debug("console onPageFinished: %s", url);
      super.onPageFinished(view, url);

      // 加载完成
      NativeBridge.reportEvent(getContext(), "finishLoadIndex");
    }

    @Override
    /**当页面开始加载时触发调用*/
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      Logger.debug("console onPageStarted: %s", url);
      super.onPageStarted(view, url, favicon);

      // 加载开始
      NativeBridge.reportEvent(getContext(), "startLoadIndex");
    }

    @Override
    /**当请求页面遇到向服务器请求访问错误触发调用*/
    public void onReceivedHttpError(
        WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
      // only errors of the main page are reported; others go to the default handling
      if (null == request.getUrl()
          || !request.getUrl().toString().equals(X5WebView.getLoadedUrl(X5WebView.this))) {
        super.onReceivedHttpError(view, request, errorResponse);
        return;
      }

      Logger.debug("onReceivedHttpError CODE: %s", errorResponse.getStatusCode());

      // Requires MainActivity.instance to be set. The resource format string receives the label
      // "RECEIVED_HTTP_ERROR" and the numeric status code.
      MainActivity.instance.HttpErrorHandle(
          String.format(
              X5WebView.this.getResources().getString(R.string.network_not_connect_with_error),
              "RECEIVED_HTTP_ERROR",
              errorResponse.getStatusCode()));
    }

    @Override
    /**当加载所有资源时触发调用，如图片等*/
    public WebResourceResponse shouldInterceptRequest(
        WebView view, WebResourceRequest request) {
      String requestUrl = request.getUrl().toString();
      Logger.debug("console shouldInterceptRequest: %s", request.getUrl().toString());
      // 资源
      if (requestUrl.startsWith("http://192.168.11.164:9001")) {
        Logger.debug("console yes shouldInterceptRequest: %s", request.getUrl().toString());
        // Worked example: the prefix followed by "/img/a.png?v=3" becomes "web/img/a.png?v=3", and
        // the split then drops the query, giving the asset path "web/img/a.png".
        requestUrl = requestUrl.replace("http://192.168.11.164:9001", "web");
        requestUrl = requestUrl.split("\\?")[0]; // 去除后面的参数

        InputStream stream;
        try {
          // The opened stream is handed to the response and is not closed here.
          stream = getResources().getAssets().open(requestUrl);
          String contentType = "application/json";
          // The type is chosen by extension; ".atlas" is served as JSON, and any unlisted
          // extension becomes application/octet-stream.
          if (requestUrl.endsWith(".png")) {
            contentType = "image/png";
          } else if (requestUrl.endsWith(".atlas") || requestUrl.endsWith(".json")) {
            contentType = "application/json";
          } else if (requestUrl.endsWith(".jpg")) {
            contentType = "image/jpg";
          } else if (requestUrl.endsWith(".webp")) {
            contentType = "image/webp";
          } else if (requestUrl.endsWith(".js")) {
            contentType = "text/javascript";
          } else if (requestUrl.endsWith(".css")) {
            contentType = "text/css";
          } else if (requestUrl.endsWith(".html")) {
            contentType = "text/html";
          } else {
            contentType = "application/octet-stream";
          }

          WebResourceResponse resource = new WebResourceResponse(contentType, "UTF-8", stream);
          Map<String, String> headers = new HashMap<>();
          // Lets scripts from any origin read the asset response.
          headers.put("Access-Control-Allow-Origin", "*");
          headers.put("Content-Type", contentType);
          resource.setResponseHeaders(headers);
          Logger.info("load %s from native apk", request.getUrl().toString());
          return resource;
        } catch (FileNotFoundException e) {
          // asset not bundled: fall back to the default loading
        } catch (IOException e) {
          // Other read failures are logged and the request falls through to the default loading
          // below.
          e.printStackTrace();
        }
      }

      return super.shouldInterceptRequest(view, request);
    }

    @Override
    /**如果要在 WebView 中加载一个网页，不要调用系统浏览器，要重写此方法*/
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      Logger.debug("console override url loading: %s", url);
      // Every navigation is loaded in this same view, and returning true keeps it there. Because
      // this calls the overriding loadUrl, loadedUrl follows each navigation.
      view.loadUrl(url);
      return true;
    }

    private void injectInitScript(WebView webview) {
      // 执行init js
      String initJS = readAsset(X5WebView.this, "cache/js/init.js");
      Logger.debug("console initJS: %s", initJS);
      webview.loadUrl("javascript:" + initJS);
    }
  };

  /**
   * Static access point for the private reader; it is also how the client's init-script helper
   * reaches it.
   */
  public static String readAsset(X5WebView view, String filePath) {
    return view.readAssetText(filePath);
  }

  @Override
  public void loadUrl(final String url) {
    super.loadUrl(url);
    // Stored after super.loadUrl, so it holds the most recently requested URL even before loading
    // finishes.
    this.loadedUrl = url;
  }

  public static String getLoadedUrl(X5WebView view) {
    return view.loadedUrl;
  }

  @SuppressLint("SetJavaScriptEnabled")
  private void configureSettings() {
    // These defaults go into the user agent when the package lookup fails.
    String packageName = "unknown";
    int packageVersion = 0;
    try {
      PackageInfo packageInfo =
          this.getContext()
              .getPackageManager()
              .getPackageInfo(this.getContext().getPackageName(), 0);
      packageName = packageInfo.packageName;
      packageVersion = packageInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    WebSettings settings = this.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    settings.setAllowFileAccess(true);
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    settings.setSupportZoom(false);
    settings.setBuiltInZoomControls(false);
    settings.setUseWideViewPort(false);
    settings.setSupportMultipleWindows(false);
    settings.setAppCacheEnabled(true); // ?重要
    settings.setDomStorageEnabled(true); // ?重要
    settings.setGeolocationEnabled(true);
    settings.setAppCacheMaxSize(Long.MAX_VALUE);
    settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

    // Worked example with versionCode 12: the default agent gains " conchWebview fvmini/12". The
    // format below then appends "package/<encoded name> ... fvmini/12 version/12", so the final
    // string carries both suffixes.
    settings.setUserAgentString(settings.getUserAgentString() + " conchWebview" + " fvmini/" + packageVersion);
    // the extended user agent builds on the one set just above
    String ua =
        String.format(
            "%s package/%s channel/%s game/%s device/%s conchWebview" + " taptap" + " fvmini/%s version/%s",
            settings.getUserAgentString(),
            NativeBridge.encodeValue(packageName),
            "longrui",
            "hamster",
            NativeBridge.getDeviceId(this.getContext()),
            packageVersion,
            packageVersion);
    Logger.debug("useragent: %s", ua);
    settings.setUserAgentString(ua);

    settings.setMediaPlaybackRequiresUserGesture(false);

    // The mixed-content constant only exists from API 21, so the call is skipped on older devices.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    this.setHorizontalScrollBarEnabled(false);
    this.setVerticalScrollBarEnabled(false);

    // This is a static switch, so it applies to every WebView in the process and not only this
    // one.
    WebView.setWebContentsDebuggingEnabled(false);
  }

  /**读取assets目录下的任意文件内容*/
  private String readAssetText(String filePath) {
    // Stays empty when the asset cannot be opened.
    String result = "";
    BufferedReader reader = null;
    try {
      InputStream is = this.getResources().getAssets().open(filePath);
      reader = new BufferedReader(new InputStreamReader(is));
      String text;
      while (null != (text = reader.readLine())) {
        // Blanks only lines whose first non-space characters are //; a trailing comment after code
        // is kept. Each line still gets its "\n", so the line count is unchanged.
        text = text.replaceAll("^\\s*//.*$", "");
        result += text + "\n";
      }
    } catch (IOException e) {
      // a missing or unreadable asset yields what was read so far
    } finally {
      try {
        if (null != reader) {
          // Closing the reader also closes the wrapped asset stream.
          reader.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return result;
  }
}
