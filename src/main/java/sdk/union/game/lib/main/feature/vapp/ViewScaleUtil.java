package sdk.union.game.lib.main.feature.vapp;

import android.view.View;

import sdk.shared.core.vapp.PressScaleUtils;

public class ViewScaleUtil extends PressScaleUtils {
    public static void scale(View view, float factor) {
        applyScale(view, factor);
    }
}
