/*
 * Adds nothing to Logger; it only gives it a name in this package.
 */
package app.core.util.log;

import app.util.Logger;

public class AdLogger extends Logger {
}
