/*
 * Makes AppContextHolder reachable under this package's name.
 */
package sdk.union.core.module.common;

import app.util.AppContextHolder;

public class ContextHolder extends AppContextHolder {
}
