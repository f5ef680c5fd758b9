/*
 * The params map keeps insertion order, which is the order NetworkClient sends the fields in; url
 * is fixed when the request is built.
 */
package app.network.request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A form POST to the SDK server: its URL and parameters.
 */
public class ApiRequest {
    public final String url;
    public final Map<String, String> params = new LinkedHashMap<>();

    public ApiRequest(String url) {
        this.url = url;
    }
}
