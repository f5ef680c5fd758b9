/*
 * Gives the game dialog package its own name for ScreenUtils.
 */
package lib.union.game.sdk.core.common.util;

import lib.shared.base.common.util.ScreenUtils;

public class ScreenUtil extends ScreenUtils {
}
