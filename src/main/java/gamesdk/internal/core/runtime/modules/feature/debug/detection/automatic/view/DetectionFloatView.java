package gamesdk.internal.core.runtime.modules.feature.debug.detection.automatic.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The debug self-check float ball shown over the game.
 */
public class DetectionFloatView extends TextView {
    public DetectionFloatView(Context context) {
        super(context);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        setWidth(size);
        setHeight(size);
        setGravity(Gravity.CENTER);
        setText("检测");
        setTextColor(Color.WHITE);
        setBackgroundColor(0xCC202840);
    }
}
