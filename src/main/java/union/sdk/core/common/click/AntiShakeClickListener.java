package union.sdk.core.common.click;

import android.view.View;

/**
 * Passes a click on, unless it comes within a short time of the one before (a double tap).
 */
public class AntiShakeClickListener implements View.OnClickListener {

    private static final long INTERVAL_MS = 500;

    private final View.OnClickListener listener;

    private long lastClickTime;

    public AntiShakeClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        if (listener != null) {
            listener.onClick(v);
        }
    }

}
