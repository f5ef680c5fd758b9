/*
 * A Logger under the scheme package's name, adding no behaviour of its own.
 */
package lib.sdk.core.scheme;

import app.util.Logger;

public class SchemeLogger extends Logger {
}
