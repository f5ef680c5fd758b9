/*
 * Subclass of DensityUtils that adds nothing.
 */
package internal.sdk.union.game.impl.common.util;

import sdk.union.core.base.ui.config.density.DensityUtils;

public class DimenUtil extends DensityUtils {
}
