/*
 * Plays a muted, looping video on a TextureView inflated into this layout, with one MediaPlayer
 * driven by the texture's lifecycle. When the texture becomes available, the state is marked, a
 * player is built from dataSource if none exists, a Surface wrapping the texture is set as its
 * output and async preparation starts. onPrepared starts playback, seeks to any saved position and
 * logs a play-start analytics event, and onCompletion restarts the player so the clip loops. When
 * the texture is destroyed, the position of a playing video is saved, then the player and the
 * Surface are released, so the next available texture rebuilds both and resumes there.
 */
package com.ss.union.sdk.views;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sdk.union.core.common.util.ResourceHelper;
import app.util.Logger;
import light.game.sdk.login.core.event.AnalyticsLogger;
import sdk.union.core.base.sms.FunnelTracker;

import java.util.Map;

public class GVideoPlayLayoutTextureView extends FrameLayout implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, TextureView.SurfaceTextureListener {
    /**
     * Values rise with progress so prepareMediaPlayer can gate on a single < comparison; INIT
     * alone falls below SURFACE_CREATED.
     */
    public enum PlayState {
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
     * Moves to SURFACE_CREATED when the texture appears or release runs, then to PREPARED and
     * PLAYING in onPrepared.
     */
    public PlayState state = PlayState.INIT;

    public MediaPlayer mediaPlayer;
    /**
     * Playback position in milliseconds, kept across texture loss; a nonzero value such as 8000
     * makes onPrepared seek to 8000, while 0 skips the seek.
     */
    public int videoPosition;
    public String dataSource;
    /**
     * Output Surface for the current texture, created in onSurfaceTextureAvailable and released in
     * onSurfaceTextureDestroyed.
     */
    public Surface videoSurface;

    /**
     * Constructor for creating the view from code without XML attributes.
     */
    public GVideoPlayLayoutTextureView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public GVideoPlayLayoutTextureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GVideoPlayLayoutTextureView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout resource looked up by name into this view and listens to its
     * TextureView, so texture callbacks drive the player.
     */
    public final void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layoutView = inflater.inflate(ResourceHelper.getInstance().getResourceId("layout", "tt_ss_video_play_layout_texture"), this);
        TextureView textureView = layoutView.findViewById(ResourceHelper.getInstance().getResourceId("id", "texture_view"));
        textureView.setSurfaceTextureListener(this);
    }

    /**
     * Each call replaces mediaPlayer with a new instance and stores url; a throw at any step, for
     * example from setDataSource with an unusable url, is logged and gives false.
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
            // Both channel volumes at zero keep playback silent.
            mediaPlayer.setVolume(0f, 0f);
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
     * Skipped while still INIT; unlike the SurfaceView layout, no display is bound here because
     * the caller sets the Surface before this runs.
     */
    public void prepareMediaPlayer() {
        FunnelTracker.log("LightGameLog", "GVideoPlayLayout", "prepareMediaPlayer() state:" + state);
        if (state.value < PlayState.SURFACE_CREATED.value) {
            return;
        }
        mediaPlayer.prepareAsync();
    }

    /**
     * Player exceptions are caught and logged, so callers never see them.
     */
    public void release() {
        try {
            state = PlayState.SURFACE_CREATED;
            if (mediaPlayer != null) {
                // Only a playing player is stopped; release() alone ends one still preparing or idle.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                // A null player makes the next available texture trigger a fresh initMediaPlayer.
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
        // Starting again after completion loops the clip indefinitely.
        mediaPlayer.start();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.debug("GVideoPlayLayout", "onError what:" + what + ",extra:" + extra);
        // Returning true keeps MediaPlayer from calling onCompletion, which would start a player in
        // the error state again.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Logger.info("GVideoPlayLayout", "onInfo");
        // Returning false leaves the info event unhandled apart from the log line.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        FunnelTracker.log("LightGameLog", "GVideoPlayLayout", "onPrepared" + videoPosition);
        state = PlayState.PREPARED;
        mediaPlayer.start();
        state = PlayState.PLAYING;
        // Seeking after start resumes from the position saved when the texture was lost.
        if (videoPosition != 0) {
            mediaPlayer.seekTo(videoPosition);
        }

        // 上报素材开始播放
        AnalyticsLogger.logEvent(
                "cross_promotion",
                "material_play",
                (Map) null
        );
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Logger.debug("GVideoPlayLayout", "onSeekComplete");
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Logger.info("GVideoPlayLayout", "onWindowVisibilityChanged visibility:" + visibility + ",getVisibility :" + getVisibility());
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        state = PlayState.SURFACE_CREATED;
        Logger.info("GVideoPlayLayout", "surfaceCreated");

        // A player created earlier through initMediaPlayer is kept; a new one is built only when
        // the field is null.
        if (mediaPlayer == null && !initMediaPlayer(dataSource)) {
            // No playable source yet: the player stays idle and is not prepared.
            return;
        }
        // A new Surface wraps the texture each time it becomes available, and is released when the
        // texture is destroyed. It is set before prepareMediaPlayer so prepareAsync has an output.
        videoSurface = new Surface(surface);
        mediaPlayer.setSurface(videoSurface);

        prepareMediaPlayer();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger.debug("GVideoPlayLayout", "surfaceDestroyed");
        // Only a playing player updates videoPosition; any other state leaves the previous value
        // in place.
        if (mediaPlayer.isPlaying()) {
            videoPosition = mediaPlayer.getCurrentPosition();
            Logger.debug("GVideoPlayLayout", "surfaceDestroyed videoPosition:" + videoPosition);
            mediaPlayer.stop();
        }
        // The player is released before its Surface, so it no longer renders into a released
        // Surface.
        release();
        if (videoSurface != null) {
            videoSurface.release();
        }
        // Returning true lets the TextureView release the SurfaceTexture itself. The player and
        // its Surface have already been released just above.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
