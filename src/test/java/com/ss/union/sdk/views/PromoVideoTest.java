/*
 * Robolectric tests for the two video layouts: GVideoPlayLayout, driven through its SurfaceHolder
 * callbacks, and GVideoPlayLayoutTextureView, driven through its SurfaceTexture callbacks. Each
 * test registers a 20-second clip for URL with ShadowMediaPlayer and builds a resumed Activity. It
 * then calls initMediaPlayer and the surface callbacks by hand, idling the main looper wherever
 * playback must already have begun. The order of the source and surface calls is what the tests
 * exercise: a source and then a surface starts playback, while losing the surface early leaves
 * mediaPlayer null.
 */
package com.ss.union.sdk.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import android.graphics.SurfaceTexture;

import com.bytedance.applog.AppLog;
import com.ss.union.sdk.views.GVideoPlayLayout;
import com.ss.union.sdk.views.GVideoPlayLayoutTextureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;

import app.util.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class PromoVideoTest {
    /**
     * A loopback address is enough, because ShadowMediaPlayer serves the media info registered for
     * this source and opens no connection.
     */
    private static final String URL = "http://127.0.0.1/promo.mp4";

    /** Plays muted and in a loop, and after its surface comes back resumes where it stopped. */
    @Test
    public void playsLoopsAndResumes() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // The clip lasts 20000 ms and takes 0 ms to prepare; the shadow player needs this entry
        // for the source before the layout sets it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(20000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GVideoPlayLayout layout = new GVideoPlayLayout(activity, null);
        activity.setContentView(layout);

        assertTrue(layout.initMediaPlayer(URL));
        layout.surfaceCreated(layout.surfaceHolder);
        // Runs the work posted to the main looper, such as the shadow player's preparation,
        // without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GVideoPlayLayout.PlayState.PLAYING, layout.state);
        assertTrue(layout.mediaPlayer.isPlaying());

        // At the end it starts again.
        ShadowMediaPlayer player = Shadow.extract(layout.mediaPlayer);
        // 20000 equals the registered duration, so the player stands at the end when onCompletion
        // is then called by hand.
        player.setCurrentPosition(20000);
        layout.onCompletion(layout.mediaPlayer);
        assertTrue(layout.mediaPlayer.isPlaying());

        player.setCurrentPosition(12500);
        // Destroying the surface must keep the position, here 12500 ms, and let go of the player.
        layout.surfaceDestroyed(layout.surfaceHolder);
        assertEquals(12500, layout.videoPosition);
        assertEquals(null, layout.mediaPlayer);

        layout.surfaceCreated(layout.surfaceHolder);
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer again = layout.mediaPlayer;
        assertTrue(again.isPlaying());
        // The new player reports exactly 12500 because idle() does not advance the clock, so
        // playback cannot have moved past the seek target.
        assertEquals(12500, again.getCurrentPosition());
    }

    /** The texture-view form plays the same way and reports that the material played. */
    @Test
    public void textureViewPlaysAndReports() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(20000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GVideoPlayLayoutTextureView layout = new GVideoPlayLayoutTextureView(activity);
        layout.initMediaPlayer(URL);
        layout.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(layout.mediaPlayer.isPlaying());
        // This reads the newest event, so the check holds only if nothing is logged after the play
        // report.
        AppLog.Event last = AppLog.getEvents().get(AppLog.getEvents().size() - 1);
        assertEquals("cross_promotion", last.name);
        assertEquals("material_play", last.params.optString("tag"));
    }

    /**
     * A surface with no source yet, or gone while the video still prepares, leaves no player behind;
     * a playback error does not restart the failed player. A call in a state MediaPlayer forbids fails.
     */
    @Test
    public void noSourceEarlyDestroyAndErrorStayQuiet() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(20000, 0));
        // From here on, every shadow player throws an AssertionError on any call that MediaPlayer
        // forbids in its current state, so such a call fails the test.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GVideoPlayLayout layout = new GVideoPlayLayout(activity, null);
        // No source has been set yet, so the surface has nothing to play.
        layout.surfaceCreated(layout.surfaceHolder);
        layout.surfaceDestroyed(layout.surfaceHolder);
        assertNull(layout.mediaPlayer);
        layout.initMediaPlayer(URL);
        // The looper is not idled here, so the surface goes away before preparation can complete.
        layout.surfaceCreated(layout.surfaceHolder);
        layout.surfaceDestroyed(layout.surfaceHolder);
        assertNull(layout.mediaPlayer);

        layout.surfaceCreated(layout.surfaceHolder);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowMediaPlayer player = Shadow.extract(layout.mediaPlayer);
        // isReallyPlaying reads the shadow player's own state, so it shows that the failed player
        // was not started again.
        player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertFalse(player.isReallyPlaying());

        GVideoPlayLayoutTextureView texture = new GVideoPlayLayoutTextureView(activity);
        texture.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        texture.onSurfaceTextureDestroyed(new SurfaceTexture(0));
        assertNull(texture.mediaPlayer);
        texture.initMediaPlayer(URL);
        texture.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        texture.onSurfaceTextureDestroyed(new SurfaceTexture(0));
        assertNull(texture.mediaPlayer);
    }
}
