/*
 * setMediaPlayer only stores the reference; it does not connect the player to this view's surface.
 */
package com.ss.union.sdk.splash_effect.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.TextureView;

/**
 * The TextureView a player draws into; it knows its player.
 */
public class SimpleTextureView extends TextureView {
    public MediaPlayer mediaPlayer;

    public SimpleTextureView(Context context) {
        super(context);
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }
}
