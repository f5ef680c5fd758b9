/*
 * Plays a muted, looping video on a SurfaceView inflated into this layout, with one MediaPlayer
 * driven by the surface's lifecycle. When the surface is created, surfaceCreated marks the state,
 * builds a player from dataSource if none exists, binds it to the holder and starts async
 * preparation. onPrepared starts playback and seeks to any saved position, and onCompletion
 * restarts the player so the clip loops. When the surface is destroyed, the position of a playing
 * video is saved and the player is released, so the next surfaceCreated rebuilds it and resumes
 * there. dataSource is read at surface creation, so it is set beforehand, directly or through
 * initMediaPlayer.
 */
package com.ss.union.sdk.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sdk.union.core.common.util.ResourceHelper;
import app.util.Logger;
import sdk.union.core.base.sms.FunnelTracker;

public class GVideoPlayLayout extends FrameLayout implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, SurfaceHolder.Callback {
    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    /**
     * Stages are ordered by value so prepareMediaPlayer can compare them with <; only INIT is
     * below SURFACE_CREATED.
     */
    public enum PlayState{
        INIT(0),//初始化
        SURFACE_CREATED(1),//surface创建完成
        PREPARED(2),//准备完成
        PLAYING(3),//播放中
        PAUSED(4);//暂停

        public int value;
        PlayState(int value) {
            this.value = value;
        }
    }
    /**
     * Set to SURFACE_CREATED by surfaceCreated and release, and to PREPARED and then PLAYING by
     * onPrepared.
     */
    public PlayState state = PlayState.INIT;

    public MediaPlayer mediaPlayer;
    /**
     * Milliseconds from getCurrentPosition, saved on surface loss; for example 12500 saved there
     * makes the next onPrepared seek to 12500, while 0 plays from the start with no seek.
     */
    public int videoPosition;
    public String dataSource;

    public GVideoPlayLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GVideoPlayLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout resource found by name into this view and registers this object as the
     * holder callback, so playback starts and stops with the surface.
     */
    public final void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layoutView = inflater.inflate(ResourceHelper.getInstance().getResourceId("layout", "lg_tt_ss_video_play_layout"),this);
        surfaceView = layoutView.findViewById(ResourceHelper.getInstance().getResourceId("id", "surface_view"));
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Builds a new player on each call and records url as dataSource first; any exception from the
     * setup, such as a bad or null url in setDataSource, is logged and returns false.
     */
    public final boolean initMediaPlayer(String url) {
        try {
            dataSource = url;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnPreparedListener(this);
            // Zero on both channels mutes the video.
            mediaPlayer.setVolume(0f,0f);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setDataSource(url);
        }
        catch (Exception e) {
            FunnelTracker.log("LightGameLog", "GVideoPlayLayout", "Exception:" + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Does nothing while state is INIT, because setDisplay needs a created surface; the display is
     * bound before prepareAsync, whose result arrives in onPrepared.
     */
    public void prepareMediaPlayer() {
        FunnelTracker.log("LightGameLog", "GVideoPlayLayout", "prepareMediaPlayer() state:" + state);
        if (state.value < PlayState.SURFACE_CREATED.value) {
            return;
        }
        mediaPlayer.setDisplay(surfaceHolder);
        mediaPlayer.prepareAsync();
    }

    /**
     * Exceptions thrown by the player calls are logged here, not passed to the caller.
     */
    public void  release() {
        try {
            state = PlayState.SURFACE_CREATED;
            if (mediaPlayer != null) {
                // Only a playing player is stopped; release() alone ends one still preparing or idle.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                // Clearing the field makes the next surfaceCreated build a fresh player from
                // dataSource.
                mediaPlayer = null;
            }
        }
        catch (Exception e) {
            Logger.error("GVideoPlayLayout", "release() Exception:" + e.getMessage());
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger.debug("GVideoPlayLayout", "onCompletion" + mediaPlayer.isPlaying());
        // Restarting the finished player makes the clip loop.
        mediaPlayer.start();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.debug("GVideoPlayLayout", "onError what:" + what+",extra:"+extra);
        // Returning true keeps MediaPlayer from calling onCompletion, which would start a player in
        // the error state again.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Logger.info("GVideoPlayLayout", "onInfo");
        // False reports the info event as unhandled; it is only logged.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        FunnelTracker.log("LightGameLog", "GVideoPlayLayout", "onPrepared"+videoPosition);
        state = PlayState.PREPARED;
        mediaPlayer.start();
        state = PlayState.PLAYING;
        // The seek runs after start, so the saved position is applied to a running player.
        if(videoPosition!=0){
            mediaPlayer.seekTo(videoPosition);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Logger.debug("GVideoPlayLayout", "onSeekComplete");
    }
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Logger.info("GVideoPlayLayout", "onWindowVisibilityChanged visibility:"+visibility+",getVisibility :"+getVisibility());
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        state = PlayState.SURFACE_CREATED;
        Logger.info("GVideoPlayLayout", "surfaceCreated");

        // initMediaPlayer runs only when no player exists, so a player set up earlier by a caller
        // is reused.
        if (mediaPlayer == null && !initMediaPlayer(dataSource)) {
            // No playable source yet: the player stays idle and is not prepared.
            return;
        }
        prepareMediaPlayer();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.debug("GVideoPlayLayout", "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.debug("GVideoPlayLayout", "surfaceDestroyed");
        // Position is saved only while playing; otherwise the earlier videoPosition is kept.
        if (mediaPlayer.isPlaying()) {
            videoPosition = mediaPlayer.getCurrentPosition();
            Logger.debug("GVideoPlayLayout", "surfaceDestroyed videoPosition:"+videoPosition);
            mediaPlayer.stop();
        }
        release();
    }
}
