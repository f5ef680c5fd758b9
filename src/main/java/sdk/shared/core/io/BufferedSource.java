package sdk.shared.core.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * A buffered byte source (over okio).
 */
public class BufferedSource implements Closeable {
    final okio.BufferedSource delegate;

    BufferedSource(okio.BufferedSource delegate) {
        this.delegate = delegate;
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }
}
