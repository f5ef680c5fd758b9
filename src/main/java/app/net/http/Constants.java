/*
 * Holds the shared -1 value that marks something as invalid.
 */
package app.net.http;

public interface Constants {
    int INVALID = -1;
}
