/*
 * Writes and reads whole text files in the app's private internal storage through the Context
 * given to the constructor. The no-argument constructor leaves context null, so both methods fail
 * until it is set.
 */
package app.bridge;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileStorage {

  public Context context;

  public FileStorage() {
  }

  public FileStorage(Context context) {
    this.context = context;
  }

  public void writeFile(String fileName, String data) throws Exception {
    // MODE_PRIVATE replaces any existing file with this name rather than appending to it.
    FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
    out.write(data.getBytes());
    out.close();
  }

  public String readFile(String fileName) throws IOException {

    InputStreamReader in = new InputStreamReader(context.openFileInput(fileName));
    char[] input = new char[1024];
    StringBuilder sb = new StringBuilder("");
    int len = 0;
    while ((len = in.read(input)) > 0) {
      sb.append(input, 0, len);
    }
    in.close();

    return sb.toString();
  }
}
