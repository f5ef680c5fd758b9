/*
 * Subclass of ActivityTracker that adds nothing, so it can be used under this package.
 */
package sdk.union.core.base.lifecycle;

import gamesdk.internal.core.runtime.modules.base.utils.ActivityTracker;

public class ActivityRecorder extends ActivityTracker {
}
