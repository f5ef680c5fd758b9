/*
 * Gives the game dialog package its own name for StatusBarUtils.
 */
package lib.union.game.sdk.core.common.util;

import sdk.union.core.common.util.StatusBarUtils;

public class StatusBarUtil extends StatusBarUtils {
}
