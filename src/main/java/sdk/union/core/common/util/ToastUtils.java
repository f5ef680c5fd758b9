package sdk.union.core.common.util;

import sdk.union.core.module.common.widget.ErrorReporter;

public class ToastUtils extends ErrorReporter {
}
