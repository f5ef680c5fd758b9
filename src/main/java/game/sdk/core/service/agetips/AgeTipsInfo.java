/*
 * Builds the age level each time from ConfigManager.AppConfig.ageTipsType() and keeps it in two
 * public fields.
 */
package game.sdk.core.service.agetips;

import android.content.Context;

import com.ss.union.game.sdk.core.base.config.ConfigManager;

/**
 * The game's age level for the age-tips badge, from the lg_age_tips_type config value; no value
 * (-1) turns the badge off.
 */
public class AgeTipsInfo {
    public int age;
    public int ageLimit;

    public static AgeTipsInfo from(Context context) {
        AgeTipsInfo info = new AgeTipsInfo();
        // Both fields get the same number. For example, a type of 12 gives age = ageLimit = 12.
        info.age = info.ageLimit = ConfigManager.AppConfig.ageTipsType();
        return info;
    }

    public static AgeTipsInfo get(Context context) {
        return from(context);
    }

    public boolean isEnabled() {
        // Any positive level turns the badge on. For example, -1 and 0 give false, and 18 gives
        // true.
        return age > 0;
    }

    /** The login pages' badge exists for 8+, 12+ and 16+. */
    public boolean isShowIcon() {
        // 18 is enabled but has no icon here, so isShowIcon can be false while isEnabled is true.
        return age == 8 || age == 12 || age == 16;
    }
}
