/*
 * Gives the game dialog package its own name for ResourceHelper.
 */
package lib.union.game.sdk.core.common.util;

import sdk.union.core.common.util.ResourceHelper;

public class ResUtil extends ResourceHelper {
}
