package sdk.union.core.web.client;

import android.webkit.WebViewClient;

/**
 * Base of the SDK browser's WebViewClient.
 */
public class BaseWebViewClient extends WebViewClient {
}
