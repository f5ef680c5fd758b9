/*
 * Makes StatusBarUtils available under this name; the class adds nothing of its own.
 */
package lib.game.core.main.app.ui;

import sdk.union.core.common.util.StatusBarUtils;

public class StatusBarHelper extends StatusBarUtils {
}
