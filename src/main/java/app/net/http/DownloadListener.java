/*
 * Callback contract for download progress, length, saved file, success and failure.
 */
package app.net.http;

public interface DownloadListener {
  void onProgress(int progress);
  void onLength(long length);
  void onSuccess(String localPath);
  void onFileSaved(String path);
  void fail(int code, String message);
}
