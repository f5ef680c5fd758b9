/*
 * Gives the game dialog package its own name for ToastHelper.
 */
package lib.union.game.sdk.core.common.util;

import sdk.union.core.module.common.widget.ToastHelper;

public class ToastUtil extends ToastHelper {
}
