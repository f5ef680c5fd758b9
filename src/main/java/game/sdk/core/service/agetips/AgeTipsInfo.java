package game.sdk.core.service.agetips;

import android.content.Context;

import sdk.union.core.common.util.ResourceHelper;

/**
 * The age badge the app shows (8+, 12+ or 16+), from its config lg_age_tips_type.
 */
public class AgeTipsInfo {
    public int age;
    public int ageLimit;

    public static AgeTipsInfo get(Context context) {
        AgeTipsInfo info = new AgeTipsInfo();
        info.age = info.ageLimit = ResourceHelper.getInstance().getInt("lg_age_tips_type", -1);
        return info;
    }

    public static AgeTipsInfo from(Context context) {
        return get(context);
    }

    public boolean isShowIcon() {
        return age == 8 || age == 12 || age == 16;
    }

    public boolean isEnabled() {
        return isShowIcon();
    }
}
