/*
 * Builds OkHttp GET and form-POST calls from a shared client and runs them asynchronously or
 * synchronously, retrying failed attempts according to the settings collected in the nested
 * Builder. Each request derives a client with the configured read timeout, adds optional
 * Accept-Language and custom headers, and stores the newest call in currentCall so cancel can
 * reach it. In the async paths, the anonymous BaseCallback's onError either re-enqueues itself on
 * the same or a backup URL, or posts the failure to the main thread. Retry budgets live in the
 * Builder and are decremented in place, so every request through one helper shares them. Downloads
 * add a Range header and wrap the body to report progress.
 */
package app.net.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpHelper {

  /**
   * Sentinel for retryCount meaning retry the same url without limit or delay: the async paths
   * re-enqueue, and postSync loops.
   */
  public static final int RETRY_FOREVER = -2;
  /**
   * The Builder passed to create, read directly at request time; it stays null after the no-arg
   * constructor.
   */
  private Builder config;
  /**
   * Most recent call started by a GET or POST path, replaced on each retry so cancel reaches the
   * attempt in flight; download does not set it.
   */
  private Call currentCall;

  /**
   * Leaves config unset, and the request-building methods all read config, so instances that run
   * requests come from Builder.create.
   */
  public HttpHelper() {
  }

  /**
   * Keeps a reference to the Builder itself, not a copy, so later setter calls on that Builder
   * change this helper.
   */
  private HttpHelper(Builder builder) {
    config = builder;
    init();
  }

  private void init() {
  }

  // Installs an SSL socket factory backed by the platform trust store.
  private void configureSsl(OkHttpClient.Builder builder){
      try {
          TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
          factory.init((KeyStore) null);
          // Takes the first trust manager from the platform default factory, initialised with a
          // null keystore; the wrapper below delegates every check to it.
          final X509TrustManager systemTrustManager = (X509TrustManager) factory.getTrustManagers()[0];
          final TrustManager[] trustManagers = new TrustManager[]{new X509TrustManager() {
              @Override
              public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                  systemTrustManager.checkClientTrusted(chain, authType);
              }

              @Override
              public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                  systemTrustManager.checkServerTrusted(chain, authType);
              }

              @Override
              public X509Certificate[] getAcceptedIssuers() {
                  return systemTrustManager.getAcceptedIssuers();
              }
          }};
          SSLContext sslContext = SSLContext.getInstance("SSL");
          sslContext.init(null,trustManagers,new SecureRandom());
          builder.sslSocketFactory(sslContext.getSocketFactory());
          // Hostname checks defer to the HttpsURLConnection default verifier as it stands at each
          // handshake.
          builder.hostnameVerifier(new HostnameVerifier() {
              @Override
              public boolean verify(String hostname, SSLSession sslSession) {
                  return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
              }
          });
      } catch (Exception e) {

      }
  }

  /**
   * Runs on the caller's thread, unlike finish and error, which are posted to the main looper.
   */
  private void notifyStart() {
    if (config.listener != null) {
      config.listener.start();
    }
  }

  /**
   * Queues onFinish on the main thread instead of calling it, so it runs after the current
   * main-thread task.
   */
  private void notifyFinish() {
    if (config.listener != null) {
      try {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override public void run() {
            config.listener.onFinish();
          }
        });
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Called only inside postFailure's main-thread runnable, just before the callback's onFailure.
   */
  private void notifyError() {
    if (config.listener != null) {
      config.listener.onError();
    }
  }

  /**
   * Builds but does not start a form POST: each key is trimmed and each value goes through
   * String.valueOf, so a null value is sent as the text null, and a null map gives an empty form.
   */
  public Call buildPostCall(String url, HashMap<String, Object> params) {
    FormBody.Builder formBuilder = new FormBody.Builder();
    if (params != null) {
      Set<Map.Entry<String, Object>> set = params.entrySet();
      for (Map.Entry<String, Object> item : set) {
        formBuilder.add(item.getKey().trim(), String.valueOf(item.getValue()));
      }
    }

    FormBody formBody = formBuilder.build();

    Request.Builder requestBuilder = new Request.Builder();
    // Accept-Language is added only when languageMode equals LOCAL_LANGUAGE (2); the default -1
    // sends none.
    if (config.languageMode == Builder.LOCAL_LANGUAGE) {
      requestBuilder.addHeader("Accept-Language", getLocaleTag());
    }

    if (config.headers != null) {
      for (HashMap.Entry<String,String> entry : config.headers.entrySet()){
        requestBuilder.addHeader(entry.getKey(),entry.getValue());
      }
    }

    Request request =
        requestBuilder.url(url).post(formBody).build();

    // Derives a client from the shared one with this helper's read timeout in seconds; a client
    // from newBuilder shares the original's connection pool and dispatcher.
    OkHttpClient.Builder clientBuilder = HttpClientProvider.getInstance().getClient().newBuilder()
            .readTimeout(config.timeout, TimeUnit.SECONDS);
    return clientBuilder.build().newCall(request);
  }

  /**
   * Calls notifyStart synchronously, then enqueues; results come back through the BaseCallback
   * below.
   */
  public void getAsync(String url, HashMap<String, Object> params, final ResultCallback callback) {
    Logger.log("BnHttpHelper", "get: " + url);
    notifyStart();
    currentCall = buildGetCall(url, params);
    // Index into retryCounts and backupUrls, held in an array so the anonymous callback can
    // advance it; it persists across all retries of this one request.
    final int[] backupIndex = { 0 };
    BaseCallback baseCallback = new BaseCallback() {
      @Override public void handleSuccess(Call call, Response response) {
        Logger.log("BnHttpHelper", "get onSuccess: ");
        try {
          notifyFinish();
          callback.onResponse(call, response);
        } catch (IOException e) {
          // A parse failure is reported directly on the current thread, without the main-thread
          // post and notifyError that postFailure adds.
          callback.onFailure(null, -1, "解析数据异常");
        }
      }

      @Override public void onError(int code, String message) {
        super.onError(code, message);
        Logger.log("BnHttpHelper", "get onFail: " + code + "    " + message);
        if (config.retryEnabled) {
          // Rebuilds the same GET and re-enqueues this callback immediately, with no delay and no
          // limit.
          if (config.retryCount == RETRY_FOREVER) {
            //无限重试
            currentCall = buildGetCall(url, params);
            currentCall.enqueue(this);
          } else if (config.retryCounts != null && config.retryCounts.length > 0) {
            // Backup mode skips used-up entries. With retryCounts {0, 2} and backupUrls {a, b},
            // the first failure moves the index to 1 and retries b (2 becomes 1), the second
            // retries b again (1 becomes 0), and the third runs past the end and is reported. The
            // original url is never retried here, and backupUrls needs at least as many entries as
            // retryCounts.
            while (backupIndex[0] < config.retryCounts.length) {
              if (config.retryCounts[backupIndex[0]] > 0) {
                break;
              }
              backupIndex[0]++;
            }

            if (backupIndex[0] >= config.retryCounts.length) {
              postFailure(callback, code, message);
              return;
            }

            if (config.retryCounts[backupIndex[0]] > 0) {
              // Decrements the Builder's array in place, so spent counts stay spent for later
              // requests through this helper.
              config.retryCounts[backupIndex[0]]--;
              currentCall = buildGetCall(config.backupUrls[backupIndex[0]], params);
              currentCall.enqueue(this);
            }
          } else {
            // Plain mode also decrements the Builder's retryCount (default 1): with 1, url is
            // retried once and the next failure is reported. Any negative value other than
            // RETRY_FOREVER reports at once.
            if (config.retryCount > 0) {
              config.retryCount--;
              currentCall = buildGetCall(url, params);
              currentCall.enqueue(this);
            } else {
              postFailure(callback, code, message);
              return;
            }
          }
        } else {
          // With retry off, the first failure goes straight to the main-thread failure path.
          postFailure(callback, code, message);
        }
      }
    };

    currentCall.enqueue(baseCallback);
  }

  /**
   * Appends the params after '?', so an empty map still leaves a trailing '?' and a null map
   * leaves url unchanged; headers and client are set up as in buildPostCall.
   */
  public Call buildGetCall(String url, HashMap params) {
    if (params != null) {
      url += "?" + toQueryString(params);
    }
    Request.Builder requestBuilder = new Request.Builder();
    if (config.languageMode == Builder.LOCAL_LANGUAGE) {
      requestBuilder.addHeader("Accept-Language", getLocaleTag());
    }
    if (config.headers != null) {
      for (HashMap.Entry<String,String> entry : config.headers.entrySet()){
        requestBuilder.addHeader(entry.getKey(),entry.getValue());
      }
    }
    Request request =
        requestBuilder.url(url).build();

    OkHttpClient.Builder clientBuilder = HttpClientProvider.getInstance().getClient().newBuilder()
            .readTimeout(config.timeout, TimeUnit.SECONDS);
    return clientBuilder.build().newCall(request);
  }

  /**
   * Joins language and country, so en and US give en-US; an empty country leaves a trailing
   * hyphen, as in en-.
   */
  public static String getLocaleTag() {
    Locale locale = Locale.getDefault();
    return locale.getLanguage() + "-" + locale.getCountry();
  }

  /**
   * Same flow as getAsync but with form POST calls; every retry rebuilds the form from the same
   * params.
   */
  public void postAsync(String url, HashMap<String, Object> params, final ResultCallback callback) {
    Logger.log("BnHttpHelper", "post: " + url);
    notifyStart();

    currentCall = buildPostCall(url, params);
    final int[] backupIndex = { 0 };
    BaseCallback baseCallback = new BaseCallback() {
      @Override public void handleSuccess(Call call, Response response) {
        Logger.log("BnHttpHelper", "post onSuccess: ");
        try {
          notifyFinish();
          callback.onResponse(call, response);
        } catch (IOException e) {
          callback.onFailure(null, -1, "解析数据异常");
          e.printStackTrace();
        }
      }

      @Override public void onError(int code, String message) {
        super.onError(code, message);
        Logger.log("BnHttpHelper", "post onFail: " + code + "   " + message);
        if (config.retryEnabled) {
          if (config.retryCount == RETRY_FOREVER) {
            //无限重试
            currentCall = buildPostCall(url, params);
            currentCall.enqueue(this);
          } else if (config.retryCounts != null && config.retryCounts.length > 0) {
            while (backupIndex[0] < config.retryCounts.length) {
              if (config.retryCounts[backupIndex[0]] > 0) {
                break;
              }
              backupIndex[0]++;
            }

            if (backupIndex[0] >= config.retryCounts.length) {
              postFailure(callback, code, message);
              return;
            }

            if (config.retryCounts[backupIndex[0]] > 0) {
              config.retryCounts[backupIndex[0]]--;
              currentCall = buildPostCall(config.backupUrls[backupIndex[0]], params);
              currentCall.enqueue(this);
            }
          } else {
            if (config.retryCount > 0) {
              config.retryCount--;
              currentCall = buildPostCall(url, params);
              currentCall.enqueue(this);
            } else {
              postFailure(callback, code, message);
              return;
            }
          }
        } else {
          postFailure(callback, code, message);
        }
      }
    };

    currentCall.enqueue(baseCallback);
  }

  /**
   * Blocks the calling thread and does not notify start or finish. An IOException is printed and
   * reported to the callback's onFailure with -1.
   */
  public void postSync(String url, HashMap<String, Object> params, final ResultCallback callback) {
    Logger.log("BnHttpHelper", "post: " + url);

    currentCall = buildPostCall(url, params);
    // Starts at 0 on each call, the recursive retries included; because used-up entries hold 0,
    // the scan lands on the same backup entry as before.
    final int[] backupIndex = { 0 };
    try {
      Response response = currentCall.execute();
      //无限重试: loops here on the same URL, so the stack does not deepen.
      while (!response.isSuccessful() && config.retryEnabled && config.retryCount == RETRY_FOREVER) {
        response.close();
        currentCall = buildPostCall(url, params);
        response = currentCall.execute();
      }
      if (response.isSuccessful()) {
        // The body is read to a string here, and the callback gets the response with that string.
        response = response.newBuilder()
            .body(ResponseBody.create(response.body().contentType(), response.body().string())).build();
        try {
          callback.onResponse(currentCall, response);
        } catch (IOException e) {
          callback.onFailure(null, -1, "解析数据异常");
          e.printStackTrace();
        }
      } else if (config.retryEnabled) {
        // Closes the failed response before retrying; its code and message are still read
        // afterwards for the failure report.
        response.close();
        // Each limited retry recurses.
        if (config.retryCounts != null && config.retryCounts.length > 0) {
          while (backupIndex[0] < config.retryCounts.length) {
            if (config.retryCounts[backupIndex[0]] > 0) {
              break;
            }
            backupIndex[0]++;
          }

          if (backupIndex[0] >= config.retryCounts.length) {
            postFailure(callback, response.code(), response.message());
            return;
          }

          if (config.retryCounts[backupIndex[0]] > 0) {
            config.retryCounts[backupIndex[0]]--;
            // The nested postSync delivers its own success or failure to callback, and this call
            // returns only after it.
            postSync(config.backupUrls[backupIndex[0]], params, callback);
          }
        } else {
          if (config.retryCount > 0) {
            config.retryCount--;
            postSync(url, params, callback);
          } else {
            postFailure(callback, response.code(), response.message());
            return;
          }
        }
      } else {
        // With retry off, a non-success status is reported with the server's code and message.
        response.close();
        postFailure(callback, response.code(), response.message());
      }
    } catch (IOException e) {
      e.printStackTrace();
      postFailure(callback, -1, "网络请求失败");
    }
  }

  /**
   * Every failure report from the request paths, postSync included, is delivered on the main
   * thread with a null call, after notifyError.
   */
  private void postFailure(final ResultCallback callback, final int code,
      final String message) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override public void run() {
        notifyError();
        callback.onFailure(null, code, message);
      }
    });
  }

  /**
   * Joins key=value pairs with &, in HashMap iteration order and with no URL encoding, so {a=1,
   * b=x} can give a=1&b=x; a null or empty map gives an empty string.
   */
  public static String toQueryString(HashMap<String, Object> params) {
    if (params == null) {
      return "";
    }
    StringBuffer query = new StringBuffer();
    Set<Map.Entry<String, Object>> set = params.entrySet();
    for (Map.Entry<String, Object> item : set) {
      query.append(item.getKey() + "=" + item.getValue());
      query.append("&");
    }

    String queryString = query.toString();
    // Drops the separator left after the last pair.
    if (queryString.endsWith("&")) {
      queryString = queryString.substring(0, queryString.length() - 1);
    }
    return queryString;
  }

  /**
   * Resumes from startOffset with a Range header (1024 gives bytes=1024-) and reports progress
   * through a network interceptor. The returned call is not stored in currentCall, so cancel()
   * does not stop it; the caller cancels it through the returned handle.
   */
  public Call download(final String url, final DownloadListener listener, final long startOffset,
      Callback callback) {
    final Request request;
    try {
      request =
          new Request.Builder().url(url).header("RANGE", "bytes=" + startOffset + "-").header("Connection","keep-alive")
              .build();
    } catch (Exception e) {
      // Building the request can throw, for example on a malformed url; the error goes to
      // callback.onFailure with a null call, and null is returned without enqueuing.
      e.printStackTrace();
      callback.onFailure(null, new IOException(e.getMessage()));
      return null;
    }

    // As a network interceptor, it wraps each network response body so that every read reports the
    // running size to listener.
    Interceptor interceptor = new Interceptor() {
      @Override public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        return originalResponse.newBuilder()
            .body(new ProgressResponseBody(originalResponse, startOffset, listener))
            .build();
      }
    };

    // The client is derived per download, so the interceptor applies only to this call.
    OkHttpClient.Builder builder = HttpClientProvider.getInstance().getClient().newBuilder()
            .addNetworkInterceptor(interceptor)
            .readTimeout(config.timeout, TimeUnit.SECONDS);
    OkHttpClient client = builder.build();

    Call call = client.newCall(request);
    call.enqueue(callback);
    return call;
  }

  /**
   * Cancels only the latest GET or POST attempt held in currentCall, and does nothing before the
   * first request.
   */
  public void cancel() {
    if (currentCall != null) {
      currentCall.cancel();
    }
  }

  /**
   * Collects the settings HttpHelper reads at request time; create hands over this object itself,
   * not a copy.
   */
  public static class Builder {

    /**
     * The value setLanguageMode must receive for Accept-Language to be added; any other value,
     * including the default, adds none.
     */
    private static final int LOCAL_LANGUAGE = 2;
    private static final int DEFAULT_LANGUAGE = -1;
    /**
     * Read timeout in seconds, applied to every client the helper builds.
     */
    private long timeout = 15;// 秒
    private boolean retryEnabled = false;
    private int retryCount = 1;
    /**
     * Per-backup retry budgets, paired by index with backupUrls; the array passed in is the one
     * decremented during retries.
     */
    private int[] retryCounts;
    private String[] backupUrls;
    private RequestListener listener;
    private HashMap<String,String> headers;
    private int languageMode = DEFAULT_LANGUAGE;

    public Builder setTimeout(long timeout) {
      this.timeout = timeout;
      return this;
    }

    public Builder setRetryEnabled(boolean retryEnabled) {
      this.retryEnabled = retryEnabled;
      return this;
    }

    /**
     * Passing RETRY_FOREVER retries the same url without limit; with retryEnabled false, the count
     * is stored but ignored.
     */
    public Builder setRetryCount(int retryCount, boolean retryEnabled) {
      this.retryCount = retryCount;
      this.retryEnabled = retryEnabled;
      return this;
    }

    /**
     * Also turns retry on; backup mode applies only when retryCount is not RETRY_FOREVER, because
     * that check comes first.
     */
    public Builder setBackupUrls(int[] retryCounts, String[] backupUrls) {
      this.retryCounts = retryCounts;
      this.backupUrls = backupUrls;
      this.retryEnabled = true;
      return this;
    }

    public Builder setListener(RequestListener listener) {
      this.listener = listener;
      return this;
    }

    public Builder setHeaders(HashMap<String,String> headers) {
      this.headers = headers;
      return this;
    }

    public Builder setLanguageMode(int languageMode) {
      this.languageMode = languageMode;
      return this;
    }

    public HttpHelper create() {
      return new HttpHelper(this);
    }
  }
}
