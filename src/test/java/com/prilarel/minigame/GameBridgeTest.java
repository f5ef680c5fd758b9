/*
 * Starts MainActivity under Robolectric and takes the top H5 page's bridge from the mPaaS
 * framework. Page actions are sent through callFromWeb, and the JSON replies the bridge sent back
 * are read out. Each call idles the main looper so posted work and replies are done before the
 * assertions. replies filters the bridge's sent events down to the callbacks for one function, and
 * adStats builds a readable trace of ad events from them. Later tests also call FileStorage,
 * SoundManager and AdSdkInitializer directly, sharing the app and activity built in start.
 */
package com.prilarel.minigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.service.H5Service;
import com.mpaas.framework.adapter.api.MPFramework;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.bridge.FileStorage;
import app.bridge.GameJsBridge;
import app.bridge.NativeBridge;
import app.core.util.PreferenceStore;
import app.mediation.AdSdkInitializer;
import media.sound.SoundManager;

/** The page's actions, called as the page calls them: through the container's JS-to-native entry. */
@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {
    /**
     * Granted before the activity is built, so start-up already holds these permissions.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Application app;
    private MainActivity activity;
    private H5Bridge bridge;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        // setup() takes the activity through create, start and resume. The idle that follows lets
        // start-up work posted to the main looper finish.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Each getNextStartedActivity call removes one recorded start. The loop empties the list,
        // so later checks see only starts caused by a test.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // activities the start-up opened (brand splash) are not the page's
        }
        // Read after start-up has run, when the H5 page exists. Every call and every reply goes
        // through this bridge.
        bridge = ((H5Service) MPFramework.getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName())).getTopH5Page().getBridge();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * fastjson accepts unquoted keys and single quotes, so params such as "{user:'u1'}" parse.
     * idle() lets the reply be recorded.
     */
    private void call(String action, String params) {
        bridge.callFromWeb(action, JSON.parseObject(params));
        idle();
    }

    /** The data of each alipayJsCallback the page got for func, oldest first. */
    private List<String> replies(String func) {
        List<String> out = new ArrayList<>();
        // Sent events come oldest first. Only alipayJsCallback events whose data.func matches are
        // kept, and each contributes its inner data string.
        for (JSONObject sent : bridge.getSentEvents()) {
            JSONObject data = sent.getJSONObject("data");
            if ("alipayJsCallback".equals(sent.getString("event")) && func.equals(data.getString("func"))) {
                out.add(data.getString("data"));
            }
        }
        return out;
    }

    /**
     * Returns null when the page got no reply for func.
     */
    private String lastReply(String func) {
        List<String> all = replies(func);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /**
     * Joins the "event" field of every adStats reply with spaces, producing a trace such as
     * "adLoad adLoadSuc".
     */
    private String adStats() {
        StringBuilder out = new StringBuilder();
        for (String s : replies("adStats")) {
            out.append(JSON.parseObject(s).getString("event")).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void rewardedVideoLoadsThenPlaysOnceAndRewards() {
        // The load must finish before the play. The second play of the same slot finds no loaded
        // ad, adds adPlayNone and replies expired true.
        call("loadBuAd", "{user:'u1',slotId:'slot1'}");
        assertEquals("{\"success\":true,\"expired\":false,\"code\":0}", lastReply("loadBuAd"));

        call("playBuAd", "{user:'u1',slotId:'slot1'}");
        assertEquals("{\"success\":true,\"expired\":false}", lastReply("playBuAd"));
        assertEquals("adLoad adLoadSuc adPlay adRealStart adRealComplete adRewardVerify adClose", adStats());

        call("playBuAd", "{user:'u1',slotId:'slot1'}");
        assertTrue(adStats().endsWith("adClose adPlayNone"));
        assertEquals("{\"success\":false,\"expired\":true}", lastReply("playBuAd"));
    }

    @Test
    public void secondLoadWhileLoadingSaysSo() {
        // No idle between the two loads, so the second arrives while the first is still loading.
        // That rejection is reply 0, and the finished load is reply 1.
        bridge.callFromWeb("loadBuAd", JSON.parseObject("{user:'u1',slotId:'slot2'}"));
        bridge.callFromWeb("loadBuAd", JSON.parseObject("{user:'u1',slotId:'slot2'}"));
        idle();
        assertEquals("adLoad adLoadIsLoading adLoadSuc", adStats());
        assertEquals("{\"success\":false,\"expired\":true,\"code\":0}", replies("loadBuAd").get(0));
        assertEquals("{\"success\":true,\"expired\":false,\"code\":0}", replies("loadBuAd").get(1));
    }

    @Test
    public void failedLoadReportsItsCodeAndRetriesQuietly() {
        // An empty slotId makes the load fail with code 40006. Five seconds of looper time trigger
        // a retry that logs adLoad and adLoadErrorNC but sends the page no second loadBuAd reply.
        call("loadBuAd", "{user:'u1',slotId:''}");
        assertEquals("adLoad adLoadError", adStats());
        assertEquals(40006, JSON.parseObject(lastReply("loadBuAd")).getIntValue("code"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("adLoad adLoadError adLoad adLoadErrorNC", adStats());
        assertEquals(1, replies("loadBuAd").size());
    }

    @Test
    public void splashCallsReachTheSplashAndHideSplashClosesIt() {
        // These splash setters are called on jsBridge directly, not through the H5 bridge. Their
        // effect on the dialog shows only after idle().
        activity.jsBridge.setFontColor("#FF0000");
        activity.jsBridge.bgColor("#00FF00");
        // 42.9 shows as progress 42, because the fraction is dropped.
        activity.jsBridge.loading(42.9);
        activity.jsBridge.showTextInfo(false);
        idle();
        assertEquals(Color.RED, MainActivity.mSplashDialog.tipsView.getCurrentTextColor());
        assertEquals(Color.GREEN, ((ColorDrawable) MainActivity.mSplashDialog.layout.getBackground()).getColor());
        assertEquals(42, MainActivity.mSplashDialog.progressBar.getProgress());
        assertEquals(View.INVISIBLE, MainActivity.mSplashDialog.tipsView.getVisibility());

        call("hideSplash", "{}");
        // Two seconds of looper time are allowed for the splash to close after hideSplash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(MainActivity.mSplashDialog.isShowing());
    }

    @Test
    public void systemInfoOpenUrlAndLogin() {
        call("getSystemInfo", "{}");
        JSONObject info = JSON.parseObject(lastReply("getSystemInfo"));
        assertEquals(Build.MODEL, info.getString("deviceModel"));
        assertEquals("Android " + Build.VERSION.RELEASE, info.getString("osVer"));
        assertTrue(info.containsKey("memory"));

        // The URL must open as a browsable VIEW intent carrying the same URI.
        call("openUrl", "{url:'https://example.com/a'}");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals(Uri.parse("https://example.com/a"), view.getData());

        call("login", "{}");
        JSONObject login = JSON.parseObject(lastReply("login"));
        assertEquals(NativeBridge.getDeviceId(app), login.getString("deviceId"));
        assertTrue(login.getBooleanValue("success"));
    }

    @Test
    public void shareNeedsStoragePermissionThenOpensTheChooserWithTheImage() {
        // Without write permission the page gets permission_denied and no activity starts. After
        // the grant the same call opens a chooser.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        call("share", "{title:'t',imageUrl:'',url:''}");
        assertEquals("{\"success\":false,\"reason\":\"reason.permission_denied\"}", lastReply("share"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        call("share", "{title:'t',imageUrl:'',url:''}");
        assertEquals("{\"success\":true,\"reason\":\"success\"}", lastReply("share"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose stream is a content URI from the app's file
        // provider. share.png must exist with content in the external cache.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.prilarel.hamster.fileprovider", image.getAuthority());
        assertTrue(new File(activity.getExternalCacheDir(), "share.png").length() > 0);
    }

    @Test
    public void soundsAndMusicPlayFromTheGameAssets() {
        // Every media source reports a duration of 1000 ms and no preparation delay, so the shadow
        // players can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        call("playSound", "{soundFile:'click',loopNum:0}");
        assertTrue(activity.jsBridge.mapSounds.containsKey("click"));

        // loopNum -1 must make the music player loop.
        call("playMusic", "{musicFile:'bgm',loopNum:-1}");
        assertTrue(activity.jsBridge.musicPlayer.isPlaying());
        assertTrue(activity.jsBridge.musicPlayer.isLooping());
        call("pauseMusic", "{}");
        assertFalse(activity.jsBridge.musicPlayer.isPlaying());
        call("resumeMusic", "{}");
        assertTrue(activity.jsBridge.musicPlayer.isPlaying());
        call("stopMusic", "{}");
        assertFalse(activity.jsBridge.musicPlayer.isPlaying());
        assertEquals("", activity.jsBridge.musicFileName);
        // a replay after stop closes the old asset descriptor and plays again
        call("playMusic", "{musicFile:'bgm',loopNum:-1}");
        assertTrue(activity.jsBridge.musicPlayer.isPlaying());
    }

    @Test
    public void scheduledNotificationIsPostedWhenTheAlarmFiresAndClearRemovesIt() throws Exception {
        // The request-code counter is reset so each scheduling starts from a known value. The
        // alarm must fire exactly at the given timestamp.
        GameJsBridge.RequestCodes.counter.set(0);
        long at = System.currentTimeMillis() + 60_000;
        call("scheduleNotification", "{timestamp:" + at + ",title:'Come back',content:'Coins wait'}");
        assertEquals("{\"success\":true}", lastReply("scheduleNotification"));
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(at, alarm.getTriggerAtMs());

        // Firing the alarm's PendingIntent by hand has to post a notification with the scheduled
        // title.
        alarm.operation.send();
        idle();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Come back", shadowOf(posted).getContentTitle());

        // a new process counts its codes from 0 again; the earlier alarm stays
        GameJsBridge.RequestCodes.counter.set(0);
        call("scheduleNotification", "{timestamp:" + (at + 1) + ",title:'Again',content:'More coins'}");
        // Two alarms show that the second scheduling, made after the counter was reset, did not
        // replace the first.
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());

        // Clearing removes both posted notifications and pending alarms.
        call("clearNotifications", "{}");
        assertEquals("{\"success\":true}", lastReply("clearNotifications"));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void savedTextReadsBackWholeAcrossReadChunks() throws Exception {
        FileStorage storage = new FileStorage(app);
        // In UTF-8 the é takes two bytes, at offsets 1023 and 1024. A reader that decoded
        // 1024-byte chunks one at a time would split the character.
        String text = "a".repeat(1023) + "\u00e9";
        storage.writeFile("save.txt", text);
        assertEquals(text, storage.readFile("save.txt"));
    }

    @Test
    public void soundManagerPlaysTheFileLoadedUnderTheFlag() {
        // A sound loaded under the key "jump" must play its file path when played by that key.
        SoundManager sounds = SoundManager.getInstance();
        sounds.init(2);
        sounds.loadSound(app, "jump", "/sdcard/jump.mp3");
        sounds.playSound("jump");
        assertTrue(shadowOf(sounds.soundPool).wasPathPlayed("/sdcard/jump.mp3"));
    }

    @Test
    public void adSdksStartWithTheDeviceOaidKeptForTheNextRun() {
        // After start-up the OAID must be non-empty and equal to the value stored under
        // OAID_PREF_KEY, where a later run can read it.
        AdSdkInitializer.init("5001", "Hamster", NativeBridge.getDeviceId(app), false, null);
        assertTrue(AdSdkInitializer.isInitialized());
        assertFalse(AdSdkInitializer.getOaid().isEmpty());
        assertEquals(AdSdkInitializer.getOaid(), PreferenceStore.getInstance().getString(AdSdkInitializer.OAID_PREF_KEY));
    }
}
