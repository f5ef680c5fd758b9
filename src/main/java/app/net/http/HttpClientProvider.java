/*
 * One OkHttpClient, built when the class loads, with 15-second connect and read timeouts;
 * getInstance().getClient() hands it out.
 */
package app.net.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttpClient the http helpers share.
 */
public class HttpClientProvider {
    private static final HttpClientProvider INSTANCE = new HttpClientProvider();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static HttpClientProvider getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
