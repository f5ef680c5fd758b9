/*
 * Square debug label that, when tapped, shows the automatic-detection detail fragment through
 * FragmentFactory with the RIGHT animation.
 */
package gamesdk.internal.core.runtime.modules.feature.debug.detection.automatic.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ss.union.sdk.debug.automatic_detection.ui.LGAutomaticDetectionDetailFragment;

import lg.union.sdk.module.dialog.flow.DialogAnimation;
import lg.union.sdk.module.dialog.flow.FragmentFactory;

/**
 * The debug self-check float ball shown over the game; a tap opens the self-check report.
 */
public class DetectionFloatView extends TextView {
    public DetectionFloatView(Context context) {
        super(context);
        // The 48 is in dp and is turned into pixels. For example, at density 3 the view is 144 by
        // 144 pixels.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        setWidth(size);
        setHeight(size);
        setGravity(Gravity.CENTER);
        setText("检测");
        setTextColor(Color.WHITE);
        setBackgroundColor(0xCC202840);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the view's context to Activity, so the view must be built with an Activity
                // context or the tap throws ClassCastException.
                FragmentFactory.show((Activity) getContext(), LGAutomaticDetectionDetailFragment.newInstance(new Bundle()), DialogAnimation.AnimationType.RIGHT.value);
            }
        });
    }
}
