/*
 * Shows one announcement from a list inside a host activity, using a WebView page in one of three
 * looks: a rounded activity page, an update dialog or a user-agreement dialog, chosen by
 * announceInfo.type. newInstance stores the list and position as arguments; onActivityCreated
 * reads them, binds the matching layout and sets up the WebView, JS bridge and update download,
 * then loads noticeCommonUrl. The WebView clients and the retry button share the retrying and
 * loadFailed flags to switch between the loading, retry and page views. When that URL finishes
 * loading, the announcement data is passed into the page script. Close, back and the dialog
 * buttons all call showNextOrFinish, which either pushes a fragment for the next index or finishes
 * the activity, and onDestroy unregisters the download and tears down the WebView and bridge.
 */
package com.ss.union.login.sdk.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.applog.AppLog;
import com.ss.union.login.sdk.model.AnnounceInfo;
import com.ss.union.login.sdk.model.AnnounceInfo.AnnounceType;
import com.ss.union.sdk.views.CircleWebview;

import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import vendor.union.sdk.bridge.js.JsBridge;
import game.sdk.core.common.util.KeyboardVisibilityHelper;
import app.util.Logger;
import sdk.union.core.common.util.ResourceHelper;
import vendor.union.sdk.login.stats.report.AnnounceRecorder;
import vendor.union.sdk.login.stats.report.EventReporter;
import vendor.union.sdk.login.update.UpdateDownloadManager;
import union.sdk.core.feature.account.manager.AccountManager;
import vendor.union.sdk.login.web.core.settings.helper.WebViewSettingsHelper;
import vendor.union.sdk.login.web.core.url.UrlUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most view fields stay null until onActivityCreated finds a valid announcement and setupViews
 * binds them from the inflated page.
 */
public class AnnouncementFragment extends AbsMobileFragment implements KeyboardVisibilityHelper.KeyboardVisibilityCallback {
  public static final String TAG = AnnouncementFragment.class.getSimpleName();

  /**
   * Captured in onActivityCreated and used for finishing the host and for the download manager
   * calls.
   */
  public Activity activity;

  public View activityLayout;
  /**
   * webView, loadingView, loadingRetryView and closeButton are bound from one of two layouts, by
   * initDialogLayout or by initActivityLayout, so their ids depend on the announcement type.
   */
  public WebView webView;
  public View loadingView;
  public View loadingRetryView;
  public View closeButton;

  public RelativeLayout userAgreeBottomLayout;
  public ImageView userAgreementSwitch;
  public Button agreeButton;

  /**
   * Starts as agreed and is flipped by the agreement row; it is reported as error_code 0 when
   * agreed and 1 when not, on an agreement-window click.
   */
  public boolean userAgreementAgreed = true;

  /**
   * 是否正在重试
   */
  public boolean retrying = false;

  /**
   * 是否加载失败
   */
  public boolean loadFailed = false;

  /**
   * 更新downloadId
   */
  public long downloadId = 0L;

  /**
   * Guards reportUpdateWindowShown so the download manager action runs at most once for this
   * fragment.
   */
  public boolean updateWindowShown = false;

  /**
   * The same list is passed on to each following fragment, which gets index + 1, so the whole
   * chain shares one ordering.
   */
  public ArrayList<AnnounceInfo> announces;
  public int index;
  public AnnounceInfo announceInfo;

  public View pageView;
  public View userAgreeLayout;

  public TextView announceTitleView;

  public JsBridge jsBridge;
  /**
   * Starts at -1, which no orientation constant uses, so the first configuration change is always
   * applied.
   */
  public int lastOrientation = -1;


  /**
   * Create the fragment
   */
  public static AnnouncementFragment newInstance(ArrayList<AnnounceInfo> announces, int index) {
    // The keys "announces" and "index" must match the reads in onActivityCreated; arguments
    // survive fragment recreation, unlike plain fields.
    AnnouncementFragment fragment = new AnnouncementFragment();
    Bundle args = new Bundle();
    args.putParcelableArrayList("announces", announces);
    args.putInt("index", index);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Reads the arguments and resolves the current announcement. A missing list, an empty list, a
   * negative index or an empty noticeCommonUrl all end in closing the host activity instead of
   * showing an empty page.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    activity = getActivity();
    if (activity == null) {
      return;
    }
    Bundle bundle = getArguments();
    if (bundle != null) {
      announces = bundle.getParcelableArrayList("announces");
      index = bundle.getInt("index");
    }
    if (announces != null && announces.size() > 0 && index >= 0) {
      announceInfo = announces.get(index);
    }
    if (null != announceInfo && !TextUtils.isEmpty(announceInfo.noticeCommonUrl)) {
      // setupViews must run before loadUrl, because it binds webView and installs the clients that
      // handle the loading views and the data push.
      setupViews();
      webView.loadUrl(announceInfo.noticeCommonUrl);
      AnnounceRecorder.getInstance(getActivity()).markShown(announceInfo);
      reportEvent("window_show");
    } else {
      // 参数不对,直接关闭
      finishActivity();
    }
  }

  /**
   * Acts only when the orientation really changes. It then re-reads dimension resources, which
   * Android resolves against the new configuration. The announcement type resizes the activity
   * container. The agreement type resizes the dialog width, the button margins, the bottom padding
   * and the WebView height. Any other type, such as update, is left as it was.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (lastOrientation == newConfig.orientation) {
      return;
    }
    // Recorded before resizing, so repeated callbacks with the same orientation return early
    // above.
    lastOrientation = newConfig.orientation;
    if (announceInfo.type == AnnounceType.ANNOUNCE.code) {
      // 改尺寸
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activityLayout.getLayoutParams();
      layoutParams.height = getResources().getDimensionPixelSize(
          ResourceHelper.getInstance().getResourceId("dimen", "lg_tt_ss_announce_height"));
      layoutParams.width = getResources().getDimensionPixelSize(
          ResourceHelper.getInstance().getResourceId("dimen", "lg_tt_ss_announce_agree_width"));
      activityLayout.setLayoutParams(layoutParams);
    } else if (announceInfo.type == AnnounceType.USER_AGGREMENT.code) {
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) userAgreeLayout.getLayoutParams();
      layoutParams.width = getResources()
          .getDimensionPixelSize(ResourceHelper.getInstance().getResourceId("dimen", "lg_tt_ss_announce_agree_width"));
      userAgreeLayout.setLayoutParams(layoutParams);

      RelativeLayout.LayoutParams agreeLayoutParams = (RelativeLayout.LayoutParams) agreeButton.getLayoutParams();
      agreeLayoutParams.leftMargin = getResources()
          .getDimensionPixelSize(ResourceHelper.getInstance().getResourceId("dimen", "lg_tt_ss_announce_agree_margin_left"));
      agreeLayoutParams.rightMargin = getResources()
          .getDimensionPixelSize(ResourceHelper.getInstance().getResourceId("dimen", "lg_tt_ss_announce_agree_margin_left"));
      agreeButton.setLayoutParams(agreeLayoutParams);

      userAgreeBottomLayout.setPadding(userAgreeBottomLayout.getPaddingLeft(),
          userAgreeBottomLayout.getPaddingTop(),
          userAgreeBottomLayout.getPaddingRight(),
          getResources().getDimensionPixelSize(
              ResourceHelper.getInstance().getResourceId("dimen", "lg_tt_ss_announce_agree_margin_bottom")));

      RelativeLayout.LayoutParams webViewLayoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
      webViewLayoutParams.height = getResources()
          .getDimensionPixelSize(ResourceHelper.getInstance().getResourceId("dimen", "lg_tt_ss_announce_agree_webveiw_height"));
      webView.setLayoutParams(webViewLayoutParams);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Only the two layout containers and the title are looked up here; the rest are bound later by
   * the layout helpers, once the type is known.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    pageView = inflater
        .inflate(ResourceHelper.getInstance().getResourceId("layout", "lg_ss_fragment_announce_pop"), container, false);

    userAgreeLayout = pageView.findViewById(ResourceHelper.getInstance().getResourceId("id", "update_user_agree_ll"));

    activityLayout = pageView.findViewById(ResourceHelper.getInstance().getResourceId("id", "activity_ll"));
    announceTitleView = (TextView) pageView.findViewById(ResourceHelper.getInstance().getResourceId("id", "announce_title"));

    return pageView;
  }

  /**
   * The download registration is dropped first. The WebView is then blanked, cleared, detached
   * from its parent and destroyed, and finally the bridge's references to this fragment and the
   * WebView are cleared.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    // 销毁webview
    cancelDownload();
    if (webView != null) {
      // Loading an empty document stops the current page before the WebView is torn down.
      webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
      webView.clearHistory();

      ((ViewGroup) webView.getParent()).removeView(webView);
      webView.destroy();
      webView = null;

      if (jsBridge != null) {
        jsBridge.setFragment((Fragment) null);
        jsBridge.setWebView((WebView) null);
        jsBridge = null;
      }
    }
  }

  public AnnounceInfo getAnnounceInfo() {
    return announceInfo;
  }


  /**
   * Enables JavaScript through the settings helper. On API 21 and above, compatibility
   * mixed-content mode lets an HTTPS page load some HTTP resources. It installs the clients that
   * drive the loading and retry views.
   */
  public final void initWebView() {
    WebViewSettingsHelper helper = WebViewSettingsHelper.from(getActivity());
    helper.setJavaScriptEnabled(true);
    helper.apply(webView);
    WebSettings webSettings = webView.getSettings();
    if (Build.VERSION.SDK_INT >= 21) {
      webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
    webView.setWebViewClient(new AnnouncementWebViewClient());
    webView.setWebChromeClient(new AnnouncementWebChromeClient());
  }


  /**
   * Shows the dialog container and hides the activity one, then binds the shared view fields from
   * the dialog ids. With isUpdate, it shows the update and skip buttons, hides the agreement row
   * and agree button, and widens the dialog and sets the WebView height for the update look.
   * Otherwise it sets up agreement mode.
   */
  public final void initDialogLayout(boolean isUpdate) {
    activityLayout.setVisibility(View.GONE);
    userAgreeLayout.setVisibility(View.VISIBLE);
    //webview

    webView = (WebView) pageView.findViewById(ResourceHelper.getInstance().getResourceId("id", "webview"));
    closeButton = pageView.findViewById(ResourceHelper.getInstance().getResourceId("id", "announce_top_close"));
    Button updateButton = (Button) pageView.findViewById(ResourceHelper.getInstance().getResourceId("id", "update_btn"));
    Button unUpdateButton = (Button) pageView.findViewById(ResourceHelper.getInstance().getResourceId("id", "un_update_btn"));
    // user agree button
    userAgreeBottomLayout = (RelativeLayout) pageView.findViewById(ResourceHelper.getInstance().getResourceId("id", "user_agree_bottom_rl"));
    agreeButton = (Button) pageView.findViewById(ResourceHelper.getInstance().getResourceId("id", "agree_btn"));
    LinearLayout userAgreementLayout = (LinearLayout) pageView.findViewById(ResourceHelper.getInstance().getResourceId("id", "user_agreement_layout"));
    userAgreementSwitch = (ImageView) pageView.findViewById(ResourceHelper.getInstance().getResourceId("id", "user_agreement_switch"));
    TextView userAgreementTitleView = (TextView) pageView.findViewById(ResourceHelper.getInstance().getResourceId("id", "user_agreement_tv"));
    loadingView = pageView.findViewById(ResourceHelper.getInstance().getResourceId("id", "agree_loading"));
    loadingRetryView = pageView.findViewById(ResourceHelper.getInstance().getResourceId("id", "agree_loading_retry"));
    if (isUpdate) {
      updateButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The update click triggers the download manager's update_window action before moving
          // on, while the skip button only advances and reports non_download.
          reportUpdateWindowShown();
          showNextOrFinish();
          reportEvent("window_click");
        }
      });
      unUpdateButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showNextOrFinish();
          reportEventWithValue("window_click", "non_download");
        }
      });
      userAgreementLayout.setVisibility(View.GONE);
      agreeButton.setVisibility(View.GONE);
      updateButton.setVisibility(View.VISIBLE);
      unUpdateButton.setVisibility(View.VISIBLE);
      // 修改userAgreeLayout的宽度
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) userAgreeLayout.getLayoutParams();
      layoutParams.width = getResources()
          .getDimensionPixelSize(ResourceHelper.getInstance().getResourceId("dimen", "lg_tt_ss_announce_update_width"));
      userAgreeLayout.setLayoutParams(layoutParams);

      ViewGroup.LayoutParams webViewLayoutParams = webView.getLayoutParams();
      webViewLayoutParams.height = getResources()
          .getDimensionPixelSize(ResourceHelper.getInstance().getResourceId("dimen", "lg_tt_ss_announce_update_webview_height"));
      webView.setLayoutParams(webViewLayoutParams);
      return;
    }
    // An empty clickName keeps the label from the layout.
    if (!TextUtils.isEmpty(announceInfo.clickName)) {
      agreeButton.setText(announceInfo.clickName);
    }
    // Advancing does not check userAgreementAgreed; the choice only reaches the report through
    // error_code.
    agreeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showNextOrFinish();
        reportEvent("window_click");
      }
    });
    userAgreementLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Each tap flips the flag and swaps the switch icon to match, so the icon always mirrors
        // the state that will be reported.
        userAgreementAgreed = !userAgreementAgreed;
        if (userAgreementAgreed) {
          userAgreementSwitch.setImageResource(ResourceHelper.getInstance().getResourceId("drawable", "tt_ss_agree_user_agreement"));
        } else {
          userAgreementSwitch.setImageResource(ResourceHelper.getInstance().getResourceId("drawable", "tt_ss_deny_user_agreement"));
        }
      }
    });
    userAgreementLayout.setVisibility(View.VISIBLE);
    // An empty dealName keeps the layout's default title.
    if (!TextUtils.isEmpty(announceInfo.dealName)) {
      userAgreementTitleView.setText(announceInfo.dealName);
    }
  }


  /**
   * Drives the loading and retry views from page events and decides which navigations stay in the
   * WebView.
   */
  public class AnnouncementWebViewClient extends WebViewClient {

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
      if (Logger.isDebugEnabled()) {
        Logger.verbose(TAG, "doUpdateVisitedHistory " + view.getUrl() + " " + url + " " + isReload);
      }
      super.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
      Logger.debug(TAG, "onLoadResource " + url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      // Only the announcement's own URL gets the data push; other pages that finish loading in
      // this WebView do not.
      if (url.equals(announceInfo.noticeCommonUrl)) {
        pushAnnounceInfoToJs();
      }
      super.onPageFinished(view, url);
      // loadFailed is set by showRetry and cleared only by the retry click, so a failed load that
      // still reports finished leaves the retry view showing.
      if (!loadFailed) {
        // 加载成功
        webView.setVisibility(View.VISIBLE);
        if (loadingRetryView != null) {
          loadingRetryView.setVisibility(View.GONE);
        }
        if (loadingView != null) {
          loadingView.setVisibility(View.GONE);
        }
      }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      if (loadingView != null) {
        loadingView.setVisibility(View.VISIBLE);
      }
      if (loadingRetryView != null
              && loadingRetryView.getVisibility() == View.VISIBLE
              && !retrying) {
        loadingRetryView.setVisibility(View.GONE);
      }
    }

    /**
     * Used on API 23 and above. Only an error whose request URL equals the WebView's current URL
     * shows the retry view; errors for sub-resources such as images are only logged.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      super.onReceivedError(view, request, error);
      // 加载错误，显示重试按钮
      Logger.error(TAG, "onReceivedError: " + view.getUrl() + ",error:" + error.getErrorCode() + ",:" + error
          .getDescription() + ",url:" + view.getUrl() + ",:" + request.getUrl());
      if (request.getUrl().toString().equals(view.getUrl())) {
        showRetry();
      }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      Logger.error(TAG, "errorCode: " + errorCode + " description: " + description + "failingUrl: " + failingUrl);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        return;
      }
      showRetry();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      // Any SSL error cancels that load rather than proceeding.
      handler.cancel();
    }


    /**
     * Returning false lets the WebView load the URL; returning true consumes it. URLs with the
     * custom scheme checked below are passed to jsBridge, and a bridge failure is only logged. Any
     * other URL that UrlUtils rejects is consumed and ignored. If parsing throws, it returns false
     * and the WebView loads the URL.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      Logger.debug(TAG, "shouldOverrideUrlLoading " + url);
      // URLs accepted by UrlUtils load in place.
      if (UrlUtils.shouldLoadInWebView(url)) {
        return false;
      }
      try {
        Uri uri = Uri.parse(url);
        if ("bytedance".equals(uri.getScheme())) {
          if (jsBridge != null) {
            try {
              jsBridge.handleUri(uri);
            } catch (Exception e) {
              Logger.warn(TAG, "TTAndroidObj handleUri exception: " + e);
            }
          }
          return true;
        }

        // URLs outside the allowed set and not using the bridge scheme are dropped, with no
        // navigation.
        return true;
      } catch (Exception e) {
        e.printStackTrace();
        return false;
      }
    }

  }

  /**
   * Hides the spinner once progress reaches 100, independent of onPageFinished.
   */
  public class AnnouncementWebChromeClient extends WebChromeClient {

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
      Logger.debug(TAG, "onProgressChanged:" + newProgress);
      hideLoadingIfDone(newProgress);
    }

  }

  /**
   * Back counts as window_back and moves on like close. Returning true tells the host that back
   * was handled here.
   */
  @Override
  public boolean onBackPressed() {
    reportEvent("window_back");
    showNextOrFinish();
    return true;
  }

  /**
   * The isFinishing check keeps a second tap or callback from calling finish again.
   */
  public final void finishActivity() {
    if (!activity.isFinishing()) {
      activity.finish();
    }
  }

  /**
   * With three announcements, index 1 pushes a fragment for index 2, and index 2 finishes because
   * 2 >= 3 - 1.
   */
  public void showNextOrFinish() {
    if (index >= (announces.size() - 1)) {
      finishActivity();
    } else {
      pushFragment(newInstance(announces, index + 1));
    }
  }


  /**
   * An update type uses the update dialog, an announcement type uses the activity page, and every
   * other type, including the agreement, falls through to the agreement dialog. The shared wiring
   * below relies on the helper having bound closeButton, loadingRetryView and webView. The bridge
   * is attached after initWebView, and startUpdateDownload returns at once for non-update types.
   */
  private void setupViews() {
    if (announceInfo.type == AnnounceType.UPDATE_VERSION.code) {
      // 更新弹窗
      initDialogLayout(true);
    } else if (announceInfo.type == AnnounceType.ANNOUNCE.code) {
      // 公告详情页
      initActivityLayout();
    } else {
      initDialogLayout(false);
    }

    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showNextOrFinish();
        reportEvent("window_close");
      }
    });

    loadingRetryView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Both flags are reset before the reload, so onPageFinished can treat the reloaded page as
        // a success.
        retrying = true;
        loadFailed = false;
        webView.reload();
        showLoading();
      }
    });

    announceTitleView.setText(announceInfo.title);
    // webview
    initWebView();
    jsBridge = AccountManager.getInstance().createJsBridge(getActivity());
    jsBridge.setWebView(webView);
    jsBridge.setFragment(this);
    startUpdateDownload();
  }

  /**
   * The WebView found here is cast to CircleWebview, so this layout id must hold that view type.
   * Its corner radius comes from a dimension resource.
   */
  public final void initActivityLayout() {
    activityLayout.setVisibility(View.VISIBLE);
    userAgreeLayout.setVisibility(View.GONE);
    webView = (WebView) pageView.findViewById(ResourceHelper.getInstance().getResourceId("id", "activity_webview"));
    ((CircleWebview) webView).setRadius(
        getResources().getDimensionPixelSize(ResourceHelper.getInstance().getResourceId("dimen", "lg_tt_ss_circle_webview_redius")));
    closeButton = pageView.findViewById(ResourceHelper.getInstance().getResourceId("id", "btn_activity_close"));
    loadingView = pageView.findViewById(ResourceHelper.getInstance().getResourceId("id", "loading"));
    loadingRetryView = pageView.findViewById(ResourceHelper.getInstance().getResourceId("id", "loading_retry"));
  }

  /**
   * Shows the spinner over a visible WebView and hides the retry view; the retry click uses this.
   */
  public final void showLoading() {
    webView.setVisibility(View.VISIBLE);
    if (loadingRetryView != null) {
      loadingRetryView.setVisibility(View.GONE);
    }
    if (loadingView != null) {
      loadingView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Any progress below 100 leaves the spinner as it is.
   */
  public final void hideLoadingIfDone(int newProgress) {
    if (newProgress >= 100 && loadingView != null) {
      loadingView.setVisibility(View.GONE);
    }
  }

  /**
   * The WebView stays visible with the retry view over it. Setting loadFailed stops onPageFinished
   * from hiding the retry view, and clearing retrying lets the next onPageStarted hide it.
   */
  public final void showRetry() {
    webView.setVisibility(View.VISIBLE);
    if (loadingRetryView != null) {
      loadingRetryView.setVisibility(View.VISIBLE);
    }
    retrying = false;
    loadFailed = true;
  }

  public final void reportEvent(String event) {
    reportEventWithValue(event, "");
  }

  /**
   * Maps the type to an event type string; a type it does not know gives an empty string.
   * error_code is added only for a click on the agreement window, and event_value only when the
   * value is non-empty. If a put fails it is logged, and the event is still reported with whatever
   * fields were added.
   */
  public final void reportEventWithValue(String event, String value) {
    JSONObject json = new JSONObject();
    String eventType = "";
    if (announceInfo.type == AnnounceType.ANNOUNCE.code) {
      eventType = "activity_window";
    } else if (announceInfo.type == AnnounceType.UPDATE_VERSION.code) {
      eventType = "update_window";
    } else if (announceInfo.type == AnnounceType.USER_AGGREMENT.code) {
      eventType = "authorize_window";
    }
    try {
      if (event.equals("window_click") && eventType.equals("authorize_window")) {
        json.put("error_code", userAgreementAgreed ? 0 : 1);
      }
      json.put("event_type_value", eventType);
      json.put("notice_id", announceInfo.id);
      if (!TextUtils.isEmpty(value)) {
        json.put("event_value", value);
      }
    } catch (JSONException e) {
      Logger.debug(TAG, "JSONException:" + e.getMessage());
    }
    EventReporter.report("Light_GAME", event, announceInfo.gameId, json);
  }

  /**
   * Runs only for an update announcement with both clickUrl and gamePkg set. The id is the URL's
   * hash made non-negative (a hash of -12345 becomes 12345), so the same URL always gives the same
   * id for register, unregister and performAction. The listener only logs status changes.
   */
  public final void startUpdateDownload() {
    if (announceInfo.type != AnnounceType.UPDATE_VERSION.code) {
      return;
    }
    if (TextUtils.isEmpty(announceInfo.clickUrl) ||
        TextUtils.isEmpty(announceInfo.gamePkg)) {
      return;
    }
    String clickUrl = announceInfo.clickUrl;
    String pkg = announceInfo.gamePkg;
    String gameName = announceInfo.gameName;

    int urlHash = clickUrl.hashCode();
    if (urlHash < 0) {
      urlHash = -urlHash;
    }
    // downloadId stays 0 when the method returns early, and cancelDownload then unregisters that
    // id.
    downloadId = urlHash;
    DownloadStatusChangeListener listener = new DownloadStatusChangeListener() {

      @Override
      public void onIdle() {
        Logger.debug(TAG, "onIdle");
      }

      @Override
      public void onDownloadFailed(DownloadShortInfo downloadInfo) {
        Logger.debug(TAG, "DownloadListenerForBtn onDownloadFailed");
      }

      @Override
      public void onDownloadFinished(DownloadShortInfo downloadInfo) {
        Logger.error(TAG, "DownloadListenerForBtn onDownloadFinished");
      }

      @Override
      public void onInstalled(DownloadShortInfo downloadInfo) {
        Logger.debug(TAG, "DownloadListenerForBtn onInstalled");
      }

      @Override
      public void onDownloadActive(DownloadShortInfo downloadInfo, int progress) {
        Logger.debug(TAG, "DownloadListenerForBtn onDownloadActive percent:" + progress);
      }

      @Override
      public void onDownloadPaused(DownloadShortInfo downloadInfo, int progress) {
        Logger.debug(TAG, "DownloadListenerForBtn onDownloadPaused");
      }

      @Override
      public void onDownloadStart(DownloadModel model, DownloadController controller) {
        Logger.debug(TAG, "DownloadListenerForBtn onDownloadStart");
      }


    };
    UpdateDownloadManager.getInstance().register(activity, downloadId, clickUrl, pkg, gameName,
        announceInfo.updateGameVersion, listener);
    UpdateDownloadManager.getInstance().start(activity, true);
  }

  /**
   * Called from onDestroy, whether or not a download was registered.
   */
  public final void cancelDownload() {
    UpdateDownloadManager.getInstance().unregister(downloadId);
  }

  /**
   * Sends the update_window action for this download and announcement once, then sets the flag so
   * further clicks skip it.
   */
  public final void reportUpdateWindowShown() {
    if (updateWindowShown) {
      return;
    }
    UpdateDownloadManager.getInstance().performAction(activity, downloadId, announceInfo.gameId, -1L, announceInfo.id,
        "update_window", "");
    updateWindowShown = true;
  }

  /**
   * Packs the image and content fields plus the device id from AppLog into JSON. The JSON text is
   * placed straight into a call to the page bridge's noticeInfo function, so the page must define
   * that function before load finishes.
   */
  public final void pushAnnounceInfoToJs() {
    JSONObject json = new JSONObject();

    try {
      json.put("image", announceInfo.image);
      json.put("content", announceInfo.content);
      json.put("image_link", announceInfo.imageLink);
      json.put("image_last_link", announceInfo.imageLastLink);
      json.put("content_last_link", announceInfo.contentLastLink);
      json.put("bd_did", AppLog.getDid());
    } catch (JSONException e) {
      Logger.error(TAG, "JSONException:" + e.getMessage());
    }
    evaluateJs("javascript:" + "ToutiaoJSBridge" + "." + "noticeInfo" + "(" + json.toString() + ");");
  }

  /**
   * On KitKat and above, evaluateJavascript runs the script and logs its result. Older versions
   * run it as a URL, which is why callers keep the javascript: prefix.
   */
  public final void evaluateJs(String script) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      webView.evaluateJavascript(script, new ValueCallback<String>() {
        @Override
        public void onReceiveValue(String value) {
          Logger.debug(TAG, "value:" + value);
        }
      });
    } else {
      webView.loadUrl(script);
    }
  }
}
