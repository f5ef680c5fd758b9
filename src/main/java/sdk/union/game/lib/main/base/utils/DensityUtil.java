package sdk.union.game.lib.main.base.utils;

import sdk.union.core.base.ui.config.density.DensityUtils;

public class DensityUtil extends DensityUtils {
}
