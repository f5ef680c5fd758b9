/*
 * Wraps a response body so that reads report download progress in whole mebibytes, counted from a
 * resume offset. Length and media type come from the wrapped body, and source() returns a buffered
 * forwarding source that keeps the running byte count.
 */
package app.net.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

public class ProgressResponseBody extends ResponseBody {

  private Response response;
  private DownloadListener listener;
  private long startOffset = 0;

  public ProgressResponseBody(Response response, long startOffset, DownloadListener listener) {
    this.response = response;
    this.listener = listener;
    this.startOffset = startOffset;
  }

  @Override public long contentLength() {
    // Delegates to the wrapped body, so startOffset is not added to the reported length.
    return response.body().contentLength();
  }

  @Override public MediaType contentType() {
    return response.body().contentType();
  }

  @Override public BufferedSource source() {
    // Each call builds a new wrapper whose count starts at 0.
    return Okio.buffer(new ForwardingSource(response.body().source()) {

      long totalRead = 0;

      // A read that throws passes its error on. A read of -1 at end of stream is not added to the
      // total.
      @Override public long read(Buffer sink, long byteCount) throws IOException {
        long read = 0;
        try {
          read = super.read(sink, byteCount);
        } catch (IOException e) {
          e.printStackTrace();
          throw e;
        }
        totalRead += read != -1 ? read : 0;
        if (listener != null) {
          // Integer division floors to whole mebibytes: startOffset 1,048,576 plus 524,288 bytes
          // read gives 1,572,864 / 1024 / 1024 = 1. The listener is called on every read, so the
          // same value repeats.
          listener.onProgress((int) ((totalRead + startOffset) / 1024 / 1024));
        }
        return read;
      }
    });
  }
}
