/*
 * Makes ActivityTracker available under this name; the class adds nothing of its own.
 */
package lib.game.core.main.app;

import gamesdk.internal.core.runtime.modules.base.utils.ActivityTracker;

public class TopActivityHolder extends ActivityTracker {
}
