/*
 * Subclass of DensityUtils that adds nothing, so its helpers can be used under this package.
 */
package sdk.core.modules.common.util;

import sdk.union.core.base.ui.config.density.DensityUtils;

public class DpUtils extends DensityUtils {
}
