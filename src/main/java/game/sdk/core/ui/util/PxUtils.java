/*
 * Subclass of DensityUtils that adds nothing.
 */
package game.sdk.core.ui.util;

import sdk.union.core.base.ui.config.density.DensityUtils;

public class PxUtils extends DensityUtils {
}
