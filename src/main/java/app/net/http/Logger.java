/*
 * Formats a tag and message into one bracketed string.
 */
package app.net.http;

public class Logger {

  public static void log(String tag, String msg) {
    String output = "[" + tag + "] " + msg;
  }
}
