package sdk.shared.core.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okio.Okio;

public class IoHelper {
    public static InputStream inputStream(File file) throws FileNotFoundException {
        return new FileInputStream(file);
    }

    public static OutputStream outputStream(File file) throws FileNotFoundException {
        return new FileOutputStream(file);
    }

    public static BufferedSource source(InputStream in) {
        return new BufferedSource(Okio.buffer(Okio.source(in)));
    }

    public static BufferedSink sink(OutputStream out) {
        return new BufferedSink(Okio.buffer(Okio.sink(out)));
    }
}
