package app.bridge;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads and writes whole text files in app-private storage. Use the Context constructor, because
 * the no-arg one leaves context null.
 */
public class FileStorage {

  public Context context;

  public FileStorage() {
  }

  public FileStorage(Context context) {
    this.context = context;
  }

  public void writeFile(String fileName, String data) throws Exception {
    // MODE_PRIVATE replaces any existing file instead of appending to it.
    FileOutputStream out = context.openFileOutput(fileName, context.MODE_PRIVATE);
    out.write(data.getBytes());
    out.close();
  }

  public String readFile(String fileName) throws IOException {

    FileInputStream in = context.openFileInput(fileName);
    byte[] input = new byte[1024];
    StringBuilder sb = new StringBuilder("");
    int len = 0;
    while ((len = in.read(input)) > 0) {
      sb.append(new String(input, 0, len));
    }
    in.close();

    return sb.toString();
  }
}
