/*
 * Subclass of Logger that adds nothing, so it can be used under this package.
 */
package sdk.shared.core.vapp;

import app.util.Logger;

public class VLog extends Logger {
}
