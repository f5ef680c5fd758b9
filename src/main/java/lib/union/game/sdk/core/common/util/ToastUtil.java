package lib.union.game.sdk.core.common.util;

import sdk.union.core.module.common.widget.ErrorReporter;

public class ToastUtil extends ErrorReporter {
}
