/*
 * Adds nothing to TextUtils2; it only gives it a name in this package.
 */
package app.core.util;

import union.sdk.core.common.util.TextUtils2;

public class TextHelper extends TextUtils2 {
}
