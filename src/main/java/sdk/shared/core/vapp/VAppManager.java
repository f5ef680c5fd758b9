package sdk.shared.core.vapp;

import sdk.union.game.lib.main.feature.vapp.AdVolumeManager;

/**
 * Whether the account is bound to the V app.
 */
public class VAppManager extends AdVolumeManager {
}
