/*
 * Subclass of Logger that adds nothing, so Logger's methods can be used under this name.
 */
package sdk.core.splash.media.player;

import app.util.Logger;

public class PlayerLog extends Logger {
}
