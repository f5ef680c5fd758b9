/*
 * Plays a video through an Android VideoView that fills a black, focusable layout, and passes its
 * prepared, completion and error events to a PlayerCallback. start() starts the VideoView and also
 * registers application-wide activity callbacks. Any activity pause pauses the video and removes
 * this view from its parent. The first activity resume unregisters the callbacks and reports
 * completion if the listener field is still set. clearState() nulls that field after the video
 * ends or fails, so the resume path does not report a second outcome.
 */
package com.ss.union.sdk.splash_effect.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.VideoView;

import sdk.core.splash.media.player.PlayerCallback;
import sdk.core.splash.media.player.PlaybackView;
import sdk.core.splash.media.player.PlayerLog;
import sdk.core.splash.media.player.EventTracker;

public class VideoViewPlayer extends FrameLayout implements PlaybackView {
    public VideoView videoView;
    public PlayerCallback listener;
    /**
     * Set only when the VideoView reports preparation; null before that.
     */
    public MediaPlayer mediaPlayer;

    public VideoViewPlayer(Context context) {
        this(context, null);
    }

    public VideoViewPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoViewPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView(context);
    }

    /**
     * 初始化VideoView
     */
    public final void initVideoView(Context context) {
        setBackgroundColor(Color.BLACK);
        // Created in the constructor, so setUri and setMediaPlayerListener may be called right
        // after construction.
        videoView = new SSVideoView(context);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        addView(videoView, lp);
        // Takes focus at construction so key events, including back, reach the key listener set
        // there.
        setupFocus(context);
    }

    @Override
    public void start() {
        videoView.start();
        // Registers a new callback instance on every call.
        registerActivityCallbacks();
    }

    @Override
    public void pause() {
        videoView.pause();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setUri(String url) {
        videoView.setVideoURI(Uri.parse(url));
    }

    @Override
    public void setMediaPlayerListener(final PlayerCallback listener) {
        // The field is what clearState() clears and the resume path reads; the anonymous listeners
        // below call the captured parameter, so they keep working after clearState().
        VideoViewPlayer.this.listener = listener;
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                EventTracker.getInstance().record("视频准备好了");
                listener.onPrepared(mp);
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                clearState();
                listener.onCompletion(mp);
            }
        });


        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                clearState();
                // The callback's return value goes back to VideoView, which uses it to decide
                // whether the error counts as handled.
                return listener.onError(mp, what, extra);
            }
        });
    }

    public final void clearState() {
        // The video has ended or failed and was reported; a later resume reports nothing more.
        listener = null;
    }

    public void setAssetName(String assetName) {

    }

    //设置焦点与键盘关联
    public final void setupFocus(Context context) {
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();

        setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed and logged; all other keys return false so normal handling
                // continues.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    PlayerLog.error("成功拦截返回键");
                    return true;
                }
                return false;
            }
        });
    }

    public void registerActivityCallbacks() {
        // Registered on the Application, so these callbacks fire for every activity, not only the
        // one holding this view.
        final Application application = (Application) this.getContext().getApplicationContext();
        final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPaused(Activity activity) {
                // Any exception while pausing or detaching is caught and printed, so the callback
                // returns normally.
                try {
                    videoView.pause();
                    // 页面暂停时将播放器从父布局中移除
                    View view = VideoViewPlayer.this;
                    ViewParent parent = VideoViewPlayer.this.getParent();
                    if (parent instanceof ViewGroup) {
                        // Hidden before removal from whichever ViewGroup holds it; a parent that
                        // is not a ViewGroup is left as is.
                        view.setVisibility(GONE);
                        ((ViewGroup) parent).removeView(view);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The first resume of any activity ends the splash as completed, unless the video
                // already ended or failed. mediaPlayer is null here if preparation never finished.
                application.unregisterActivityLifecycleCallbacks(this);
                if (listener != null) {
                    listener.onCompletion(mediaPlayer);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        application.registerActivityLifecycleCallbacks(callbacks);
    }
}
