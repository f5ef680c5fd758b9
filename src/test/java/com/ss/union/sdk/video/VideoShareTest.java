/*
 * Robolectric tests of video sharing: a game activity opens a preview page on a recorded file, the
 * user taps share or close, and the page finishes with a result intent. The result carries
 * result_code, path, type and error or id extras. SdkServer is started in setUp and answers on
 * other threads, so results are awaited with waitFor, which keeps idling the main looper. setUp
 * also grants storage permissions, enables background data, removes any stored third_party_scope,
 * calls signIn with null and writes the test bytes to a cache file. The HQ test opens
 * MobileActivity with a VideoShareConfig instead of VideoPreviewActivity.
 */
package com.ss.union.sdk.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.VideoView;

import com.prilarel.minigame.R;
import com.ss.union.game.sdk.GameSDKOption;
import com.ss.union.login.sdk.activity.MobileActivity;
import com.ss.union.login.sdk.activity.VideoPreviewActivity;
import com.ss.union.sdk.video.VideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import lib.union.core.config.base.SdkConfig;
import sdk.open.auth.OpenAuthApi;
import sdk.shared.core.media.file.path.PathUtils;
import sdk.shared.core.media.player.VideoController;
import sdkserver.SdkServer;
import union.sdk.core.feature.account.manager.AccountManager;

@RunWith(RobolectricTestRunner.class)
public class VideoShareTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Written to the recorded file; the success test compares the shared temp copy with these
     * bytes one by one.
     */
    private final byte[] video = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
    private File recorded;

    @Before
    public void setUp() throws Exception {
        SdkServer.start();
        AccountManager.init(app);
        shadowOf(app).clearNextStartedActivities();
        // Background data is on so the share's network check passes unless a test removes the
        // active network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setBackgroundDataSetting(true);
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // commit is synchronous, so the scope is gone before any page reads preferences.
        SdkConfig.getInstance().getPreferences().edit().remove("third_party_scope").commit();
        OpenAuthApi.getInstance().signIn(null);
        recorded = new File(app.getCacheDir(), "recorded.mp4");
        Files.write(recorded.toPath(), video);
    }

    /** The game's activity asks for the preview of its recording (type 1); the page it opens. */
    private VideoPreviewActivity previewRecorded() {
        // A plain game activity starts the preview for result with type 1, the recorded path and
        // 7. The started intent then builds the page, whose VideoPlayer's first child is the
        // VideoView playing that path.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPreviewActivity.startVideoPreview(game, 1, recorded.getPath(), 7);
        Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
        VideoPreviewActivity page = Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();
        VideoView view = (VideoView) ((VideoPlayer) page.findViewById(R.id.video_player)).getChildAt(0);
        assertEquals(recorded.getPath(), shadowOf(view).getVideoPath());
        assertTrue(view.isPlaying());
        return page;
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of idling plus a 10 ms sleep, about five seconds, before the final
        // assertion fails with "timed out".
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static Intent result(Activity page, String resultCode) throws Exception {
        // Waits for the page to finish. RESULT_OK is expected even for failures; success or
        // failure is carried in result_code.
        waitFor(page::isFinishing);
        Intent data = shadowOf(page).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(resultCode, data.getStringExtra("result_code"));
        return data;
    }

    @Test
    public void recordedVideoSharesAfterAuthorizationAndLogin() throws Exception {
        // A signed-in user lets share complete: the result names the recorded path and type 1, and
        // the temp path holds a copy of the bytes.
        OpenAuthApi.getInstance().signIn("dy_sharer");
        VideoPreviewActivity page = previewRecorded();
        page.findViewById(R.id.share).performClick();
        Intent data = result(page, "dy_share_success");
        assertEquals(recorded.getPath(), data.getStringExtra("path"));
        assertEquals(1, data.getIntExtra("type", 0));
        assertArrayEquals(video, Files.readAllBytes(new File(PathUtils.getTempPath()).toPath()));
    }

    @Test
    public void shareWithoutNetworkAsksForIt() throws Exception {
        VideoPreviewActivity page = previewRecorded();
        // The active network is removed after the page is up, so share only shows a toast and the
        // page stays open.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        page.findViewById(R.id.share).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请连接网络后再分享", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void closeCancelsTheShare() throws Exception {
        VideoPreviewActivity page = previewRecorded();
        // Close finishes with a failure result: error_code -2, a cancel message and the recorded
        // path.
        page.findViewById(R.id.image_close).performClick();
        Intent data = result(page, "dy_share_fail");
        assertEquals(-2, data.getIntExtra("error_code", 0));
        assertEquals("您已取消分享", data.getStringExtra("error_msg"));
        assertEquals(recorded.getPath(), data.getStringExtra("path"));
    }

    @Test
    public void hqVideoWithGrantedScopeShowsCoverCountsAndShares() throws Exception {
        // The stored scope list includes video.create and user_info before the page opens.
        SdkConfig.getInstance().getPreferences().edit()
                .putString("third_party_scope", "{\"third_party_scope\":[\"user_info\",\"video.create\"]}").commit();
        File png = new File(app.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 16 by 9 PNG written to the cache serves as the cover file.
            Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GameSDKOption.VideoShareConfig config = new GameSDKOption.VideoShareConfig();
        config.path = recorded.getPath();
        config.videoId = 42;
        config.coverUrl = png.getPath();
        config.count = 3;
        // MobileActivity is opened in its video-preview flow with share type 2 and the config
        // under BUNDLE_HQ.
        Intent intent = new Intent(app, MobileActivity.class).putExtra(MobileActivity.BUNDLE_FLOW_TYPE, MobileActivity.FLOW_VIDEO_PREVIEW)
                .putExtra(MobileActivity.BUNDLE_SHARE_TYPE, 2).putExtra(MobileActivity.BUNDLE_HQ, config);
        MobileActivity page = Robolectric.buildActivity(MobileActivity.class, intent).setup().get();
        // Opening the page with count 3 leaves 4 stored under the key "42" in lg_share_record.
        assertEquals(4, app.getSharedPreferences("lg_share_record", Context.MODE_PRIVATE).getInt("42", 0));
        // The VideoPlayer's second child is a VideoController; its cover loads asynchronously, so
        // the test waits for a drawable.
        ImageView cover = ((VideoController) ((VideoPlayer) page.findViewById(R.id.video_player)).getChildAt(1)).getCoverView();
        waitFor(() -> cover.getDrawable() != null);
        page.findViewById(R.id.share).performClick();
        // Share succeeds and echoes video_id 42 and type 2 with a path.
        Intent data = result(page, "dy_share_success");
        assertEquals(42, data.getIntExtra("video_id", 0));
        assertEquals(2, data.getIntExtra("type", 0));
        assertNotNull(data.getStringExtra("path"));
    }
}
