/*
 * A FrameLayout holding a full-size VideoView and, once set, a controller view above it.
 * setDataSource chooses a file path or a URI with headers, then registers this player as
 * PlayerManager's current one; start and pause pass straight to the VideoView. When a source is
 * prepared, it loops and the controller is told that it plays.
 */
package com.ss.union.sdk.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.Map;

import sdk.shared.core.media.player.PlayerManager;
import sdk.shared.core.media.player.VideoController;

/**
 * Plays a video file in a loop under its controller (the cover).
 */
public class VideoPlayer extends FrameLayout {
    private final VideoView videoView;
    private VideoController controller;
    private int type;
    private int videoId;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping is set on every prepare, so each data source loops until paused.
                mp.setLooping(true);
                // A controller set after preparing misses this onPlay.
                if (controller != null) {
                    controller.onPlay();
                }
            }
        });
    }

    public void setController(VideoController controller) {
        this.controller = controller;
        // Added after the VideoView, so it draws on top; the controller must not already have a
        // parent.
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDataSource(String path, Map<String, String> headers) {
        // Without headers the string is used as a file path; with headers it is parsed as a URI
        // and the headers go with the request.
        if (headers == null) {
            videoView.setVideoPath(path);
        } else {
            videoView.setVideoURI(Uri.parse(path), headers);
        }
        PlayerManager.getInstance().setCurrent(this);
    }

    public void start() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoID(int videoId) {
        this.videoId = videoId;
    }
}
