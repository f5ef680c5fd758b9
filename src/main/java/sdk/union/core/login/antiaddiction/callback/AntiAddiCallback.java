/*
 * Lets the game react when the player confirms an anti-addiction notice.
 */
package sdk.union.core.login.antiaddiction.callback;

import sdk.union.core.login.antiaddiction.helper.AntiAddiHelper;

/**
 * The game's callback for an anti-addiction notice the player confirmed.
 */
public interface AntiAddiCallback {
    void onTriggerAntiAddiction(AntiAddiHelper helper);
}
