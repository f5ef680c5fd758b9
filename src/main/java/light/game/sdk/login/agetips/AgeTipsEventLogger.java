/*
 * Exposes AgeTipsReporter's report under the name log.
 */
package light.game.sdk.login.agetips;

import game.sdk.core.service.agetips.AgeTipsReporter;

public class AgeTipsEventLogger extends AgeTipsReporter {
    public static void log(String value) {
        report(value);
    }
}
