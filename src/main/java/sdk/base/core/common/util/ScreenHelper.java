/*
 * Subclass of ScreenUtils that adds nothing, so ScreenUtils can be used under this package.
 */
package sdk.base.core.common.util;

import lib.shared.base.common.util.ScreenUtils;

public class ScreenHelper extends ScreenUtils {
}
