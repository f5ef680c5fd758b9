/*
 * Shows a support page in a WebView with back, forward and exit controls, and passes the page's
 * file inputs to the system image picker. configureWebView sets up the view and installs the two
 * inner clients, and initData loads the page URL built from the template, the app id and the
 * account access token. When the page asks for a file, the chrome client stores the WebView's
 * callback in a field and opens the picker. onActivityResult then hands the chosen Uri to
 * whichever callback is stored and clears it. The web-view client refreshes the arrow images
 * whenever a URL load is offered to it.
 */
package com.ss.union.sdk.customer_system;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.ss.union.sdk.base.dialog.BaseFragment;

import lib.union.core.config.base.SdkConfig;
import sdk.union.core.common.util.ResourceHelper;
import lib.union.core.feature.account.manager.web.helper.WebViewHelper;
import union.sdk.core.feature.account.manager.AccountManager;

public class CustomerSystemFragment extends BaseFragment {

    /**
     * Request code that ties the picker started by openImagePicker to the check in
     * onActivityResult, which ignores every other code.
     */
    private static final int REQUEST_CODE = 1001;

    public WebView webView;
    public View backButton;
    public View forwardButton;
    public View exitButton;
    public ImageView backImage;
    public ImageView forwardImage;

    /**
     * Callbacks stored by the chrome client while a picker is open; each is answered once and then
     * set back to null by its handler, and onActivityResult uses whichever one is non-null to pick
     * the handler.
     */
    public ValueCallback<Uri> filePathCallback;
    public ValueCallback<Uri[]> filePathArrayCallback;

    public static CustomerSystemFragment newInstance(Bundle bundle) {
        CustomerSystemFragment fragment = new CustomerSystemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return ResourceHelper.getInstance().getLayout("lg_fragment_customer_system");
    }

    @Override
    public void findViews() {
        webView = (WebView) findViewByName("customer_system_browser");
        backButton = findViewByName("rv_browser_left");
        forwardButton = findViewByName("rv_browser_right");
        exitButton = findViewByName("rv_browser_exit");
        backImage = (ImageView) findViewByName("lg_iv_browser_go_back");
        forwardImage = (ImageView) findViewByName("lg_iv_browser_go_forward");
    }

    @Override
    public void initViews() {
        // Relies on findViews having already set webView, since configureWebView calls getSettings
        // on it directly.
        configureWebView(webView);
    }

    @Override
    public void bindEvents() {
        // Back and forward only move through the WebView's own history and do nothing when there
        // is no entry in that direction.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    }
                }
            }
        });
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    if (webView.canGoForward()) {
                        webView.goForward();
                    }
                }
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissFragment();
            }
        });
    }

    @Override
    public void handleMsg(Message msg) {

    }

    @Override
    public void initData() {
        // Fills the template's two %s slots in order, first the app id and then the access token;
        // with aid 123 and token abc the query becomes
        // aid=123&sdk_language=zh-CN&access_token=abc&platform_type=gamehub. The settings and
        // clients from configureWebView apply to this load only if that setup has already run.
        webView.loadUrl(String.format(getUrlTemplate(), SdkConfig.getInstance().getAid(), AccountManager.getInstance().getAccessToken()));
    }


    @SuppressLint("SetJavaScriptEnabled")
    public final void configureWebView(WebView webView) {
        // The helper is bound before the settings below, so wherever it touches the same settings,
        // the JavaScript, mixed-content and user-agent values set here win.
        WebViewHelper webViewHelper = WebViewHelper.getInstance(getActivity());
        webViewHelper.setCacheEnabled(true);
        webViewHelper.bind(webView);

        WebSettings settings = webView.getSettings();
        // A failure to enable JavaScript is printed, and setup carries on with the remaining
        // settings.
        try {
            settings.setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Mixed-content mode exists only from API 21; compatibility mode lets a secure page load
        // some insecure subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //获取默认UA
        String defaultUA = webView.getSettings().getUserAgentString();

        //自定义UA及要携带的信息
        webView.getSettings().setUserAgentString(defaultUA + ";/android_gamehub_sdk");

        // Both clients are inner classes, so they reach this fragment's arrow images and stored
        // file callbacks directly.
        webView.setWebViewClient(new CustomerWebViewClient());
        webView.setWebChromeClient(new CustomerWebChromeClient());
    }

    /**
     * Asks for any openable image through a chooser; any Throwable while starting it is caught and
     * ignored.
     */
    public final void openImagePicker() {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_CODE);
        } catch (Throwable e) {

        }
    }

    @Override
    public boolean consumeBackPress() {
        // The system back press first steps back through web history and reports it as consumed;
        // only when no history is left does the base class handle it.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.consumeBackPress();
    }

    public class CustomerWebViewClient extends WebViewClient {

        /**
         * Both overloads refresh the arrows and then defer to the default, which lets the WebView
         * load the URL itself; the refresh reads canGoBack and canGoForward at the moment the load
         * is offered.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            updateArrowIcons();
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            updateArrowIcons();
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    public class CustomerWebChromeClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Stored in the fragment field that onActivityResult checks, so the picked result can
            // be answered after the picker returns.
            CustomerSystemFragment.this.filePathArrayCallback = filePathCallback;
            openImagePicker();
            // 返回true，选择结果在onActivityResult中回调
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            CustomerSystemFragment.this.filePathCallback = uploadFile;
            openImagePicker();
        }
    }

    /**
     * Each image's enabled state mirrors whether the WebView can move that way; the method returns
     * early when there is no view.
     */
    public final void updateArrowIcons() {
        if (webView == null) {
            return;
        }
        forwardImage.setEnabled(webView.canGoForward());
        backImage.setEnabled(webView.canGoBack());
    }

    public final String getUrlTemplate() {
        return "https://support.example?aid=%s&sdk_language=zh-CN&access_token=%s&platform_type=gamehub";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When both callbacks are set, the single-Uri one is answered, and the array one is left
        // for a later result.
        if (requestCode == REQUEST_CODE) {
            if (filePathCallback != null) {
                handleFileResult(resultCode, data);
            } else if (filePathArrayCallback != null) {
                handleArrayFileResult(resultCode, data);
            }
        }
    }

    public final void handleFileResult(int resultCode, Intent intent) {
        // Each branch calls onReceiveValue exactly once, with the picked Uri on an OK result that
        // carries data and with null otherwise, so a cancelled pick still gives the page an
        // answer.
        if (Activity.RESULT_OK == resultCode) {
            if (intent != null) {
                Uri result = intent.getData();
                if (result != null) {
                    filePathCallback.onReceiveValue(result);
                } else {
                    filePathCallback.onReceiveValue(null);
                }
            } else {
                filePathCallback.onReceiveValue(null);
            }
        } else {
            filePathCallback.onReceiveValue(null);
        }
        // With this field cleared, the next picker result falls through to the array callback, or
        // is ignored when none is set.
        filePathCallback = null;

    }

    /**
     * Wraps the picked Uri in a one-element array and answers null when the result is not OK or
     * holds no Uri, then clears the callback.
     */
    public final void handleArrayFileResult(int resultCode, Intent intent) {
        if (Activity.RESULT_OK == resultCode) {
            if (intent != null) {
                Uri result = intent.getData();
                if (result != null) {
                    Uri[] fileArray = new Uri[1];
                    fileArray[0] = result;
                    filePathArrayCallback.onReceiveValue(fileArray);
                } else {
                    filePathArrayCallback.onReceiveValue(null);
                }
            } else {
                filePathArrayCallback.onReceiveValue(null);
            }
        } else {
            filePathArrayCallback.onReceiveValue(null);
        }
        // Clearing lets the null checks in onActivityResult route the next picker result afresh.
        filePathArrayCallback = null;

    }
}
