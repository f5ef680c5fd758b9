package sdk.union.game.lib.main.base.utils;

import sdk.shared.core.common.utils.AppUtils;

public class AppIconUtil extends AppUtils {
}
