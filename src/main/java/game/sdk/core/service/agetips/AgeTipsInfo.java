package game.sdk.core.service.agetips;

import android.content.Context;

import com.ss.union.game.sdk.core.base.config.ConfigManager;

/**
 * The game's age level for the age-tips badge, from the lg_age_tips_type config value; no value
 * (-1) turns the badge off.
 */
public class AgeTipsInfo {
    public int age;

    public static AgeTipsInfo from(Context context) {
        AgeTipsInfo info = new AgeTipsInfo();
        info.age = ConfigManager.AppConfig.ageTipsType();
        return info;
    }

    public boolean isEnabled() {
        return age > 0;
    }
}
