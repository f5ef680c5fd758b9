/*
 * Gives this package its own name for FragmentUtils.
 */
package sdk.base.core.common.util;

import sdk.union.core.common.util.FragmentUtils;

public class FragmentArgsHelper extends FragmentUtils {
}
