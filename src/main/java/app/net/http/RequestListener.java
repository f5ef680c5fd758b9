/*
 * Receives start, finish and error events from HttpHelper's request methods.
 */
package app.net.http;

public interface RequestListener {
  void onFinish();
  void onError();
  void start();
}
