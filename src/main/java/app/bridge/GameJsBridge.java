/*
 * Exposes native services to the game's web page through @JavascriptInterface methods;
 * AlipayJsPlugin also forwards container events to a GameJsBridge. Most of these methods post
 * their work to a main-thread Handler, including splash, ad, system-info, URL, login and share
 * work. The sound, music and notification methods run on the calling thread and keep their state
 * in fields of this object. Results reach script asynchronously through
 * MainActivity.invokeCallback or operateEndCallback, not as return values. Notifications are
 * scheduled with AlarmManager under codes from RequestCodes, and clearNotifications walks those
 * codes to cancel the alarms.
 */
package app.bridge;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import androidx.core.app.NotificationCompat;

import app.ads.AdAdapter;

import com.prilarel.minigame.MainActivity;
import com.prilarel.minigame.NotificationPublisher;
import com.prilarel.minigame.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import lib.device.info.util.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.Logger;

public class GameJsBridge {

  /**
   * Request codes for notification PendingIntents. The first code is 1. Codes only grow, and the
   * last one is kept in preferences, so a new process goes on from it.
   */
  public static class RequestCodes {

    /**
     * A value of 0 means the counter has not yet been seeded from preferences in this process.
     */
    public static final AtomicInteger counter = new AtomicInteger(0);

    public static int nextCode(Context context) {
      SharedPreferences prefs = context.getSharedPreferences("notification", Context.MODE_PRIVATE);
      // compareAndSet succeeds only while the counter is still 0, so the stored value is read once
      // per process. For example, a stored 7 makes the next code 8. A stored 0 leaves the counter
      // at 0, so the first code is 1.
      RequestCodes.counter.compareAndSet(0, prefs.getInt("requestCode", 0));
      int code = RequestCodes.counter.incrementAndGet();
      // apply saves the new last code asynchronously. clearNotifications reads this value back to
      // know how far to cancel.
      prefs.edit().putInt("requestCode", code).apply();
      return code;
    }
  }

  public MainActivity mMainActivity = null;
  public AdAdapter adAdapter = null;

  /**
   * Script calls arrive on a WebView background thread. Posting to this main-looper handler runs
   * UI, dialog and ad work on the main thread, in the order it was posted.
   */
  public static Handler m_Handler = new Handler(Looper.getMainLooper());

  public GameJsBridge(MainActivity mainActivity, AdAdapter adAdapter) {
    mMainActivity = mainActivity;
    this.adAdapter = adAdapter;
  }

  @JavascriptInterface
  public void loadBuAd(final String user, final String slotId)
  {
    m_Handler.post(new Runnable() {
      @Override
      public void run() {
        Logger.debug("=======loadBuAd");
        // The final true is the fromJS flag, marking the request as coming from script.
        adAdapter.loadAdForUserWithFlag(user, slotId, true);
      }
    });

  }

  @JavascriptInterface
  public void playBuAd(final String user, final String slotId)
  {
    m_Handler.post(new Runnable() {
      @Override
      public void run() {
        Logger.debug("=======playBuAd");
        adAdapter.loadAdForUser("Toutiao", slotId);
      }
    });
  }

  /**
   * Sends the same message as onShowCallback, but directly to the activity instead of through
   * invokeCallback.
   */
  public void onshowCallback(){
    mMainActivity.invokeCallback("onShow", "");
  }
  public void invokeCallback(String func, String data){
    mMainActivity.invokeCallback(func, data);
  }

  /**
   * Sends the same message as onHideCallback, but directly to the activity.
   */
  public void  onhideCallback(){
    mMainActivity.invokeCallback("onHide", "");
  }

  public void onShowCallback() {
    invokeCallback("onShow", "");
  }

  public void onHideCallback() {
    invokeCallback("onHide", "");
  }

  @JavascriptInterface
  public void setFontColor(final String fontColor){
    m_Handler.post(new Runnable() {
      @Override
      public void run() {
        // Color.parseColor throws IllegalArgumentException for an unrecognised string. The
        // exception is raised inside this main-thread task, not in the script call.
        MainActivity.mSplashDialog.setTipColor(Color.parseColor(fontColor));
      }
    });

  }

  @JavascriptInterface
  public void hideSplash()  {
    m_Handler.post(new Runnable() {
      @Override
      public void run() {
        // Works through the static splash dialog, so MainActivity.mSplashDialog must already exist
        // when this task runs.
        MainActivity.mSplashDialog.dismissWhenReady();
      }
    });

  }

  @JavascriptInterface
  public void showTextInfo(final boolean show){
    m_Handler.post(new Runnable() {
      @Override
      public void run() {
        MainActivity.mSplashDialog.setTipsVisible(show);
      }
    });

  }

  @JavascriptInterface
  public void bgColor(final String color){
    m_Handler.post(new Runnable() {
      @Override
      public void run() {
        MainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(color));
      }
    });

  }

  @JavascriptInterface
  public void setTips(final String fontColor){
    m_Handler.post(new Runnable() {
      @Override
      public void run() {
      }
    });

  }

  @JavascriptInterface
  public void loading(final double progress){
    m_Handler.post(new Runnable() {
      @Override
      public void run() {
        // The cast binds to progress before the division, so the value is cut to a whole number
        // first: 45.7 becomes 45, then 0.45.
        MainActivity.mSplashDialog.setProgress((int) progress / 100.0);
      }
    });

  }

  @JavascriptInterface
  public void getSystemInfo() {
    m_Handler.post(new Runnable() {
      @Override
      public void run() {
        ActivityManager am = (ActivityManager) mMainActivity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        // totalMem is the device's total RAM in bytes and is reported under the memory key.
        long totalMemorySize = memoryInfo.totalMem;

        JSONObject systemInfo = new JSONObject();
        try {
          systemInfo.put("memory", totalMemorySize);
          systemInfo.put("deviceModel", DeviceUtil.getDeviceModel());
          systemInfo.put("osVer", "Android " + Build.VERSION.RELEASE);
          Logger.debug("=======getSystemInfo");
          mMainActivity.invokeCallback("getSystemInfo", systemInfo.toString());
        } catch (JSONException e) {
          // If a put fails, no callback is sent, so script waiting for getSystemInfo receives
          // nothing.
          e.printStackTrace();
        }
      }
    });

  }
  @JavascriptInterface
  public void openUrl(final String url)  {
    m_Handler.post(new Runnable() {
      @Override
      public void run() {
        Intent intent = new Intent(Intent
                .ACTION_VIEW, Uri.parse(url));
        // With component and selector cleared, the system picks any app that handles the URI in
        // the browsable category. If no app does, startActivity throws ActivityNotFoundException
        // inside this task.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        mMainActivity.startActivity(intent);
      }
    });

  }
  @JavascriptInterface
  public void login()  {
    m_Handler.post(new Runnable() {
      @Override
      public void run() {
        JSONObject loginResult = new JSONObject();
        try {
          // deviceId comes from NativeBridge; success is true whenever this callback is sent.
          loginResult.put("deviceId", NativeBridge.getDeviceId(mMainActivity.getApplicationContext()));
          loginResult.put("success", true);
          Logger.debug("=======login");
          mMainActivity.invokeCallback("login", loginResult.toString());
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    });
  }


    @JavascriptInterface
  public void share(final String title, final String imageUrl, final String url)  {
      m_Handler.post(new Runnable() {
        @Override
        public void run() {
          Logger.debug("=======share");
          // This only starts sharing in the activity. The outcome is sent to script separately by
          // shareEndCallback.
          mMainActivity.Share(title, imageUrl, url);
        }
      });

  }

  /**
   * Sends the share outcome to script as JSON under the name share. org.json removes the reason
   * key when err is null. If a put throws, the partly filled object is still sent.
   */
  public void shareEndCallback(boolean success, String err) {
    JSONObject shareResult = new JSONObject();
    try {
      shareResult.put("success", success);
      shareResult.put("reason", err);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    mMainActivity.invokeCallback("share", shareResult.toString());
  }


  /**
   * On API 21 and later the pool uses game audio attributes; older versions use the legacy
   * constructor with the same stream limit. The load listener plays each sample once at full
   * volume as soon as it loads, which is how the first playSound call for a name becomes audible.
   */
  private SoundPool createSoundPool(final int streamCounts) {
    SoundPool sp;
    //设置声音池 最大可播放的音频流 样本的品质
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      AudioAttributes attr = new AudioAttributes.Builder()
              .setUsage(AudioAttributes.USAGE_GAME)
              .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
              .build();
      sp = new SoundPool.Builder().setMaxStreams(streamCounts).setAudioAttributes(attr).build();
    } else {
      //兼容旧版本
      sp = new SoundPool(streamCounts, AudioManager.STREAM_MUSIC, 1);
    }
    //加载成功后立即播放
    sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
      @Override
      public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // A status of 0 means the sample loaded; any other status is not played.
        if (status == 0) {
          //播放音乐第一个参数：音频ID，第二个参数：左声道，第三个参数：右声道，第四个参数：优先级，第五个参数：播放次数，第六个参数：播放比率

          soundPool.play(sampleId, 1, 1, 1, 0, 1);
        }
      }
    });
    return sp;

  }

  public int musicSoundID = -1;
  /**
   * Created on the first playSound call, with room for 15 streams playing at once.
   */
  public SoundPool spSound = null;
  /**
   * Maps a sound name to its SoundPool sample id. The entry is added as soon as loading starts, so
   * later calls play from memory.
   */
  public HashMap<String, Integer> mapSounds = new HashMap<String, Integer>();

  /**
   * Runs on the calling thread. A cached name plays immediately with loop count 0, so it plays
   * once. A new name is loaded from the assets and played by the load listener when ready.
   */
  @JavascriptInterface
  public void playSound(String name, int loopNum) {
    if(spSound == null){
      spSound = createSoundPool(15);
    }

    if(mapSounds.containsKey(name)){
      int id = mapSounds.get(name);
      spSound.play(id, 1,1, 1, 0, 1);
      return;
    }
    // Example: the name click reads the asset cache/web/click.mp3.
    String soundPath = String.format("cache/web/%s.mp3", name);
    Logger.debug("load sound file:" + soundPath);
    Context context = mMainActivity.getApplicationContext();
    AssetFileDescriptor afd = null;
    try {
      afd = context.getResources().getAssets().openFd(soundPath);
    } catch (IOException e) {
      e.printStackTrace();
    }
    // A missing asset leaves afd null and caches nothing, so the next call with this name tries
    // again.
    if(afd!=null) {
      int sampleId = spSound.load(afd, 1);
      mapSounds.put(name, sampleId);
      // load keeps its own copy of the descriptor.
      try {
        afd.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  public MediaPlayer musicPlayer = null;
  public AssetFileDescriptor musicAssetFd = null;
  /**
   * This name decides whether playMusic must load a new track. An empty string forces a load.
   */
  public String musicFileName = "";
  /**
   * Runs on the calling thread. A call naming the track already loaded does nothing, so repeating
   * it does not restart the music. Only a loopNum of -1 turns looping on.
   */
  @JavascriptInterface
  public void playMusic(final String name, final int loopNum)  {
    try {
      if(musicPlayer == null){
        musicPlayer = new MediaPlayer();
      }

      if( !musicFileName.equals(name)) {
        musicFileName = name;

        String musicPath = String.format("cache/web/%s.mp3", name);
        Logger.debug("load music file:" + musicPath);
        Context context = mMainActivity.getApplicationContext();
        try {
          if (musicAssetFd != null) {

            // stop and reset return the player to Idle, the only state in which setDataSource is
            // allowed. The old descriptor is closed only after this, because the player was
            // reading from it.
            musicPlayer.stop();
            musicPlayer.reset();

            musicAssetFd.close();
          }
          musicAssetFd = context.getResources().getAssets().openFd(musicPath);
        } catch (IOException e) {
          e.printStackTrace();
          // Nothing is loaded, so the old descriptor is not reused and the name may be tried again.
          musicAssetFd = null;
          musicFileName = "";
        }
        if (musicAssetFd != null) {
          // The asset lies inside the APK, so the player reads only the slice given by the start
          // offset and length, not the whole file.
          musicPlayer.setDataSource(musicAssetFd.getFileDescriptor(), musicAssetFd.getStartOffset(), musicAssetFd.getLength());
          if (loopNum == -1) {
            musicPlayer.setLooping(true);
          }
          // prepare blocks until the data is ready, on whatever thread called playMusic.
          musicPlayer.prepare();
          musicPlayer.start();
        }
      }
    } catch (IOException e) {
      // An error from setDataSource or prepare is only logged. musicFileName already holds the new
      // name, so that name is not retried until stopMusic clears it.
      e.printStackTrace();
    }
  }
  @JavascriptInterface
  public void stopMusic()  {
    // Clearing the name makes the next playMusic reload even the same track.
    musicFileName = "";
    if(musicPlayer == null){
      return;
    }
    // Pausing and seeking to 0 keeps the player prepared, so resumeMusic starts the track again
    // from the beginning.
    musicPlayer.pause();
    musicPlayer.seekTo(0);
  }

  @JavascriptInterface
  public void pauseMusic()  {
    // Does nothing before the first playMusic call.
    if(musicPlayer == null){
      return;
    }
    musicPlayer.pause();
  }

  @JavascriptInterface
  public void resumeMusic()  {
    if(musicPlayer == null){
      return;
    }
    // Resumes from the paused position, or from the start after stopMusic.
    musicPlayer.start();
  }


  @JavascriptInterface
  public void scheduleNotification(long timestamp, String title, String body) {
    Logger.debug("=======scheduleNotification"+" timestamp: %s, title: %s, content: %s",timestamp,title,body);
    // The code serves as the notification id and as the request code of both PendingIntents. A
    // fresh code per call stops FLAG_UPDATE_CURRENT and AlarmManager.set from replacing an earlier
    // pending notification, which an intent with the same code and target would match.
    int notificationId = RequestCodes.nextCode(mMainActivity);
    Intent intent = new Intent(mMainActivity, MainActivity.class);
    PendingIntent alarmIntent = PendingIntent.getActivity(mMainActivity, notificationId, intent,
            PendingIntent.FLAG_UPDATE_CURRENT);

    NotificationCompat.Builder builder = new NotificationCompat.Builder(mMainActivity, "");
    // The second setDefaults call replaces the first, so the notification uses only the default
    // sound and lights.
    builder.setAutoCancel(true)
            .setDefaults(Notification.DEFAULT_ALL)
            .setWhen(timestamp)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(body)
            .setDefaults( Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
            .setContentIntent(alarmIntent);

    Intent notificationIntent = new Intent(mMainActivity, NotificationPublisher.class);
    notificationIntent.putExtra(NotificationPublisher.notificationIdExtra, notificationId);
    // The finished Notification and its id travel as extras to NotificationPublisher, which
    // receives them when the alarm fires.
    notificationIntent.putExtra(NotificationPublisher.notificationExtra, builder.build());
    PendingIntent pendingIntent = PendingIntent.getBroadcast(mMainActivity, notificationId,
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT);
    AlarmManager alarmManager = (AlarmManager) mMainActivity.getSystemService(Context.ALARM_SERVICE);

    // RTC_WAKEUP treats timestamp as wall-clock milliseconds since the epoch and wakes the device.
    // The same value is shown as the notification's time.
    alarmManager.set(AlarmManager.RTC_WAKEUP, timestamp, pendingIntent);
    // Reports success right after scheduling, without waiting for delivery.
    mMainActivity.operateEndCallback("scheduleNotification", true);
  }

  @JavascriptInterface
  public void clearNotifications() {
    Logger.debug("=======clearNotifications");
    NotificationManager notificationManager = (NotificationManager) mMainActivity.getSystemService(Context.NOTIFICATION_SERVICE);
    // cancelAll removes notifications already shown; alarms still pending are cancelled by the
    // loop below.
    notificationManager.cancelAll();
    // Cancels broadcast alarms for request codes 0 to the last one handed out. Matching ignores
    // extras, so these match the alarms scheduled with those codes.
    int lastCode = mMainActivity.getSharedPreferences("notification", Context.MODE_PRIVATE).getInt("requestCode", 0);
    // The work grows with the last code: after 500 scheduled notifications this builds and cancels
    // 501 intents. The stored code is not reset, so later codes keep counting up.
    for (int i = 0; i <= lastCode; i++) {
      Intent intent = new Intent(mMainActivity, NotificationPublisher.class);
      // FLAG_CANCEL_CURRENT also cancels any existing PendingIntent with this code before creating
      // the one handed to cancel.
      PendingIntent alarmIntent = PendingIntent.getBroadcast(mMainActivity, i, intent,
              PendingIntent.FLAG_CANCEL_CURRENT);
      AlarmManager alarmManager = (AlarmManager) mMainActivity.getSystemService(Context.ALARM_SERVICE);

      alarmManager.cancel(alarmIntent);
    }
    mMainActivity.operateEndCallback("clearNotifications", true);
  }



}
