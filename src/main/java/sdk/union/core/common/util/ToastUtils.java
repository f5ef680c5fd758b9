/*
 * Another name for ToastHelper in this package, adding nothing.
 */
package sdk.union.core.common.util;

import sdk.union.core.module.common.widget.ToastHelper;

public class ToastUtils extends ToastHelper {
}
