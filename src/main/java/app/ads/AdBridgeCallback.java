/*
 * Declares how ad code reports finished operations, statistics JSON and named script callbacks.
 */
package app.ads;

public interface AdBridgeCallback {
    void operateEndCallback(String api, boolean success);
    void adStatsCallback(String jsonData);
    void invokeCallback(String func, String message);
}
