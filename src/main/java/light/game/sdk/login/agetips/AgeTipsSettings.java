/*
 * Gives the login package its own name for AgeTipsInfo.
 */
package light.game.sdk.login.agetips;

import game.sdk.core.service.agetips.AgeTipsInfo;

public class AgeTipsSettings extends AgeTipsInfo {
}
