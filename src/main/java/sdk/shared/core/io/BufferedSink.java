package sdk.shared.core.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * A buffered byte sink (over okio).
 */
public class BufferedSink implements Closeable {
    final okio.BufferedSink delegate;

    BufferedSink(okio.BufferedSink delegate) {
        this.delegate = delegate;
    }

    /** Copies all of the source into this sink and flushes it. */
    public long writeAll(BufferedSource source) throws IOException {
        long written = delegate.writeAll(source.delegate);
        delegate.flush();
        return written;
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }
}
