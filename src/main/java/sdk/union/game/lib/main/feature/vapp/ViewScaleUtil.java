package sdk.union.game.lib.main.feature.vapp;

import android.view.View;

import sdk.shared.core.vapp.LoginViewUtils;

public class ViewScaleUtil extends LoginViewUtils {
    public static void scale(View view, float factor) {
        applyScale(view, factor);
    }
}
