/*
 * Reports a permission request's outcome as two lists of permission names.
 */
package sdk.union.core.feature.app.callback;

import java.util.List;

public interface PermissionCallback {
    void onResult(List<String> granted, List<String> denied);
}
