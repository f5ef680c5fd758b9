/*
 * An ActivityTracker under this package's name, adding no members of its own.
 */
package lib.shared.base.common.activity;

import gamesdk.internal.core.runtime.modules.base.utils.ActivityTracker;

public class ActivityStack extends ActivityTracker {
}
