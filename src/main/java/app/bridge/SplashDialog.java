/*
 * Shows a splash dialog that the back key cannot close. While content loads, it cycles tip strings
 * with a percentage and keeps a progress bar in step, then dismisses itself no sooner than a
 * minimum display time. start() shows it, records the start time and begins a main-thread handler
 * loop. In that loop, message 0 redraws the current tip once a second and message 1 stops the loop
 * and dismisses. setProgress stores a clamped fraction that both the loop and its own immediate
 * redraw render. dismissWhenReady measures against the time recorded by start, so start must run
 * first.
 */
package app.bridge;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prilarel.minigame.R;

public class SplashDialog extends Dialog {

    public TextView tipsView;
    public Handler handler;
    public String[] tips;
    public ProgressBar progressBar;
    public int tipCount;
    public int tipIndex;
    public Context context;
    public long durationSeconds = 2; // 对话框至少显示的秒数
    /**
     * Set by start() and read by dismissWhenReady to work out how much of the minimum display time
     * remains.
     */
    public long startTime; // in milliseconds
    public View layout;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 忽略返回键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Consuming the back key by returning true keeps the dialog open; every other key
            // takes the default path.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_dialog);
        tipsView = findViewById(R.id.tipsView);
        progressBar = findViewById(R.id.progressBar);
        layout = findViewById(R.id.layout);
    }

    /**
     * Fraction of completion, held in 0..1 by setProgress and multiplied by 100 for both the text
     * and the bar.
     */
    public double progress = 0;
    public SplashDialog(Context context) {
        super(context, R.style.Splash);
        tips = new String[0];
        this.context = context;
        tipIndex = 0;
        // Bound to the main looper, so both messages run on the UI thread where the views may be
        // touched, whichever thread calls start or dismissWhenReady.
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch(msg.what)
                {
                    case 0:
                        int tipLength = tips.length;
                        // Dropping any pending tick before reposting keeps a single once-a-second
                        // loop, even if message 0 is sent again, for example by a second start().
                        handler.removeMessages(0);
                        if (tipLength > 0) {
                            // 提示循环显示
                            if (tipIndex >= tipLength) {
                                tipIndex = 0;
                            }

                            // For progress 0.456, "%.0f" gives "46" in the text while the bar gets
                            // (int)45.6 = 45, so the text rounds and the bar truncates.
                            tipsView.setText(tips[tipIndex] + "(" + String.format("%.0f", progress * 100) + "%)" );
                            progressBar.setProgress((int)(progress*100));
                            tipIndex++;
                        }

                        // The tick is reposted even when there are no tips, so the loop keeps
                        // running until message 1 removes it.
                        handler.sendEmptyMessageDelayed(0,1000);
                        break;

                    case 1:
                        // Removing both kinds stops the tick loop and discards any extra dismiss
                        // requests still queued.
                        handler.removeMessages(0);
                        handler.removeMessages(1);
                        SplashDialog.this.dismiss();
                        break;
                }
            }
        };
    }

    public void setTipsVisible(boolean visible) {
        if (visible) {
            tipsView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }
        else {
            tipsView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    public void setTipColor(int color) {
        tipsView.setTextColor(color);
    }

    public void setBackgroundColor(int color) {
        layout.setBackgroundColor(color);
    }

    /**
     * Values above 1 become 1 and values below 0 become 0. The redraw shows the tip the next tick
     * will show, without advancing tipIndex, and with no tips nothing is redrawn.
     */
    public void setProgress(double progress) {
        this.progress = progress;
        if (this.progress > 1) {
            this.progress = 1;
        }
        if (this.progress < 0) {
            this.progress = 0;
        }
        int tipLength = tips.length;
        if (tipLength > 0) {
            // 提示循环显示
            if (tipIndex >= tipLength) {
                tipIndex = 0;
            }

            tipsView.setText(tips[tipIndex] + "(" + String.format("%.0f", this.progress * 100) + "%)" );
            progressBar.setProgress((int)(this.progress*100));
        }
    }

    public void setTips(String[] tips) {
        // The array is stored as passed; an empty array leaves the tip text and bar untouched by
        // both the loop and setProgress.
        this.tips = tips;
    }

    public void start()
    {
        show();
        // Recorded after show() so the minimum display time counts from when the dialog appears.
        startTime = System.currentTimeMillis();
        handler.sendEmptyMessage(0);
    }

    public void dismissWhenReady() {
        // With durationSeconds 2: 500 ms elapsed posts the dismiss after 1500 ms, and 2500 ms
        // elapsed posts it at once.
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed >= durationSeconds * 1000) {
            handler.sendEmptyMessage(1);
        }
        else {
            handler.sendEmptyMessageDelayed(1, durationSeconds * 1000 - elapsed);
        }
    }

}
