/*
 * Hosts a web-based game in a full-screen activity, gating startup behind runtime permissions and
 * a splash dialog that reports progress. Once every permission passes, it shows an ad, checks the
 * network, opens the entry URL through WebViewHelper, and on content ready calls init(), which
 * loads the entry page and schedules a 30-second check that the page's JS bridge reports itself
 * initialised. Calls into the page go through window.wkbridge, and each is mirrored to the
 * AlipayJsPlugin handler. The static instance and the main-looper handler are shared with
 * callbacks that can outlive or precede the activity, so they are null-checked before use.
 */
package com.prilarel.minigame;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.privolio.ad.PrivolioAdAdapter;
import game.sdk.bridge.ActivityHelper;
import app.bridge.AlipayJsPlugin;
import app.bridge.GameJsBridge;
import app.bridge.NativeBridge;
import game.sdk.bridge.NetworkUtil;
import app.bridge.PermissionHelper;
import app.bridge.SplashDialog;
import game.sdk.bridge.SystemUiHelper;
import app.bridge.WebViewHelper;
import app.ads.AdBridgeCallback;
import app.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"deprecation", "unused"})
public class MainActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback, AdBridgeCallback {
    // Set in onCreate and cleared in onDestroy, so delayed tasks and dialog listeners must treat
    // it as possibly null.
    public static MainActivity instance;

    public static SplashDialog mSplashDialog;

    public ActivityHelper activityHelper;

    public X5WebView webView;
    public GameJsBridge jsBridge;
    public AlipayJsPlugin callbackHandler;

    // Bound to the main looper, so runnables posted here from any thread run on the UI thread,
    // where WebView calls are required.
    public static Handler m_Handler = new Handler(Looper.getMainLooper());

    public Bundle savedInstanceState;

    public PrivolioAdAdapter sdkManager;

    public PermissionHelper permissionRequester;

    // Overwritten in onCreate before any comparison; onNetworkStatusChanged compares against it to
    // report only real changes.
    public int networkType = -999;

    // Epoch seconds, not milliseconds; starts at construction time and is refreshed on every
    // pause.
    public long pausedAt = System.currentTimeMillis() / 1000;

    // Created in init(), so it is null until the web content is ready; restartApp and
    // getDelayHandler rely on init() having run.
    public Handler delayHandler;
    public Runnable jsInitCheckTask;

    // Counts back presses inside the current three-second window; see onBackPressed.
    public int backPressCount = 0;

    @Override
    @SuppressLint("InvalidWakeLockTag")
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, which is why this
        // precedes the layout inflation below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        // Display cutouts exist only from API 28; NEVER keeps the full-screen content out of the
        // notch area instead of drawing under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            getWindow().setAttributes(lp);
        }

        super.onCreate(savedInstanceState);

        this.savedInstanceState = savedInstanceState;

        Logger.debug("onCreate....");

        instance = this;

        setContentView(R.layout.activity_main);

        networkType = NetworkUtil.getNetworkType(this);
        activityHelper = new ActivityHelper(this);

        sdkManager = new PrivolioAdAdapter(getApplicationContext(), this);

        jsBridge = new GameJsBridge(this, sdkManager);
        callbackHandler = new AlipayJsPlugin();

        // create splash dialog
        mSplashDialog = new SplashDialog(this);
        // The splash is shown before permissions are requested so progress and tips are visible
        // throughout startup.
        mSplashDialog.start();

        // The three tips differ only in trailing dots, padded to equal width, giving an animated
        // "..." effect as the dialog cycles them.
        mSplashDialog.setTips(
                new String[]{
                        getResources().getString(R.string.init_permissions) + ".  ",
                        getResources().getString(R.string.init_permissions) + ".. ",
                        getResources().getString(R.string.init_permissions) + "...",
                }
        );

        mSplashDialog.setProgress(0.0);
        mSplashDialog.setTipsVisible(true);

        // Phone state is the only request treated as optional in onPermissionDenied; both storage
        // requests are mandatory.
        int[] permissionRequests = {PermissionHelper.REQ_READ_PHONE_STATE, PermissionHelper.REQ_READ_STORAGE, PermissionHelper.REQ_WRITE_STORAGE};
        permissionRequester = new PermissionHelper(this, permissionRequests, new PermissionHelper.PermissionCallback() {
            @Override
            public void onAllGranted() {
                mSplashDialog.setProgress(1.0);
                // Runs only after all three permissions are granted, so the ad, the network check
                // and WebView setup never start with a permission missing.
                getSdkManager(MainActivity.this).playAdForUser("YOUR_AD_APP_ID", getString(R.string.app_name));
                checkNetworkStatus();
                initUCEnvironment();
            }

            @Override
            public boolean onPermissionDenied(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                // Returns true only for the phone-state request and false for either storage
                // request, after showing the matching toast.
                boolean isOptional = requestCode == PermissionHelper.REQ_READ_PHONE_STATE;

                if (isOptional) {
                    Toast.makeText(instance, R.string.optional_permission_fail, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(instance, R.string.mandatory_permission_fail, Toast.LENGTH_LONG).show();
                }

                return isOptional;
            }
        });

        // Starts the request chain; results arrive through onRequestPermissionsResult, which
        // forwards them back to this helper.
        permissionRequester.continueRequests();

        // Set after the requests are started, so the bar shows 10% while the system prompt is
        // open; onAllGranted later sets it to 100%.
        mSplashDialog.setProgress(0.1);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Logger.debug("onRestart.....");
    }

    @Override
    public void onResume() {
        super.onResume();
        handleResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        handlePause();
    }

    @Override
    public void onBackPressed() {
        // First press sets the count to 1, shows a toast and schedules a reset to 0 after 3000 ms;
        // a second press within those three seconds reaches 2 and exits. Each first press queues
        // its own reset.
        Logger.debug("onBackPressed..... %d", backPressCount);
        backPressCount++;
        if (backPressCount >= 2) {
            exitApp();
        } else {
            Toast.makeText(this, R.string.press_back_again_to_quit, Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setBackPressCount(MainActivity.this, 0);
                }
            }, 3000);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-hides the system bars each time the window regains focus, because they can reappear
        // while focus is elsewhere, for example under a dialog.
        if (hasFocus) {
            SystemUiHelper.hideSystemUi(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug("onStop.....");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("onDestroy.....");

        // destroy web content explicitly
        if (null != webView) {
            webView.destroy();
        }

        instance = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.debug("on save instance state, now: %d", System.currentTimeMillis() / 1000);
        // Stores the WebView's history and state in the same bundle that onCreate later keeps in
        // savedInstanceState.
        if (null != webView) {
            webView.saveState(outState);
        }
    }

    // Forward permission results to the permission helper
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Activity.onRequestPermissionsResult exists only from API 23, so the super call is
        // limited to M and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        permissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.debug("onActivityResult: %d, %d", requestCode, resultCode);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug("MainActivity.onNewIntent");
    }

    public void onNetworkStatusChanged() {
        // Pushes the new type to the page only when it differs from the last stored one, then
        // updates the stored value.
        int currentType = NetworkUtil.getNetworkType(this);
        if (currentType != networkType) {
            networkType = currentType;
            Logger.debug("invoke js onNetworkEvent " + currentType);
            invokeJsWithParam("onNetworkEvent", "" + NetworkUtil.getNetworkType(this));
        }
    }

    // Runs 30 seconds after loadEntryPage via jsInitCheckTask; it asks the page whether its bridge
    // is up and offers a restart if not.
    public void checkJSInit() {
        if (null == webView) {
            return;
        }

        final String jsMethodName = "inited";

        // The && chain makes the expression false or undefined when wkbridge or its inited method
        // is absent, so the callback sees the string "true" only when inited() itself returned
        // true.
        String jsCall = String.format(
                "typeof window.wkbridge === 'object' && window.wkbridge.%s  && window.wkbridge.%s()",
                jsMethodName, jsMethodName
        );

        webView.evaluateJavascript(jsCall, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                Logger.debug("checkJSInit %s result: %s", jsMethodName, s);

                if ("true".equals(s)) {
                    // Clears every pending task on delayHandler, including this check's own
                    // runnable if it was re-posted.
                    getDelayHandler(MainActivity.this).removeCallbacksAndMessages(null);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(instance);
                    builder.setCancelable(false);
                    builder.setMessage(getResources().getString(R.string.network_restart_app));

                    builder.setNegativeButton(
                            getResources().getString(R.string.restart_app),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Logger.debug("alertDialog onClick");
                                    instance.restartApp();
                                }
                            });

                    builder.show();
                }
            }
        });
    }

    // Shows a non-cancelable dialog with the given message whose only button restarts the process.
    public void HttpErrorHandle(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(msg);

        builder.setNegativeButton(
                getResources().getString(R.string.restart_app),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Logger.debug("alertDialog onClick");
                        instance.restartApp();
                    }
                });

        builder.show();
    }

    /**
     * exit application and force kill current process
     */
    public void exitApp() {
        Logger.debug("exitApp");
        // Finishing and removing the task first keeps the game out of the recent-apps list before
        // the process is killed.
        finishAndRemoveTask();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * kill current process and restart application
     */
    public void restartApp() {
        Logger.debug("restartApp");
        Toast.makeText(instance, R.string.restarting_app, Toast.LENGTH_LONG).show();

        Context context = getApplicationContext();
        // Request code for the relaunch PendingIntent; with FLAG_CANCEL_CURRENT, a repeat restart
        // cancels and replaces any earlier pending intent with this code.
        int pendingIntentId = 19842002;
        Intent startIntent = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, pendingIntentId,
                startIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The alarm lives in the system AlarmManager, so it still fires about 100 ms later after
        // this process is killed, relaunching MainActivity.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);

        finishAndRemoveTask();

        final int pid = android.os.Process.myPid();

        // The kill is delayed one second, which lets the toast and the task removal go through
        // first; it needs delayHandler, which exists only after init().
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(pid);
            }
        }, 1000);
    }

    // Re-reads the network type before init(), so a restart after connectivity returns passes
    // init's UNKNOWN check.
    public void restart() {
        Logger.debug("restart...");

        networkType = NetworkUtil.getNetworkType(instance);

        init();
    }

    public void init() {
        Logger.debug("MainActivity.init....");

        // A fresh handler on each init(), so tasks posted on an earlier handler are not cleared by
        // checkJSInit's removeCallbacksAndMessages.
        delayHandler = new Handler();

        // Without a network the entry page is never loaded; the dialog's only exit is a full
        // restart.
        if (networkType == NetworkUtil.UNKNOWN) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(getResources().getString(R.string.network_restart_app));

            builder.setNegativeButton(
                    getResources().getString(R.string.restart_app),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Logger.debug("alertDialog onClick");
                            instance.restartApp();
                        }
                    });

            builder.show();
            return;
        }

        if (null != savedInstanceState) {
            Logger.debug("onCreate try restore....");
        }

        if (null != savedInstanceState && !savedInstanceState.isEmpty()
                && null != webView) {
            Logger.debug("onCreate restore....");
        }

        Logger.debug("onCreate loading entry page.........");

        if (null != webView) {
            // The bridge is exposed to page scripts as window.JsBridge and must be added before
            // loadEntryPage so the page sees it on first load.
            this.webView.addJavascriptInterface(jsBridge, "JsBridge");
        }

        loadEntryPage();
    }


    private void handleResume() {

        // Seconds, matching pausedAt, so the difference below compares directly with 2 * 3600 =
        // 7200.
        long now = System.currentTimeMillis() / 1000;
        Logger.debug("MainActivity.onActivityResume: on resume, now: %d", now);

        if (null != webView) {
            webView.onResume();

            Logger.debug("on resume, now: %d, pausedAt: %d", now, pausedAt);

            // application was paused for more than 2 hours
            if (now - pausedAt >= 2 * 3600) {
                Logger.debug("paused too long, reload");
            }

        }

        // Notifies the page on every resume, whether or not a WebView exists.
        jsBridge.onShowCallback();


        // keep screen lighting
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void handlePause() {

        // Recorded here so handleResume can measure how long the app was in the background.
        pausedAt = System.currentTimeMillis() / 1000;
        Logger.debug("MainActivity.onActivityPause: on pause, pausedAt: %d", pausedAt);

        if (null != webView) {
            this.webView.onPause();
        }

        // notify to JS
        jsBridge.onHideCallback();

        // reset light
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void checkNetworkStatus() {
        int currentType = NetworkUtil.getNetworkType(this);
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("network_type", currentType);
        } catch (JSONException e) {
            Logger.debug("[privolio] gt_network_status error " + e.toString());
        }

        // Only warns; startup continues, and init() later blocks loading if the type is still
        // UNKNOWN.
        if (NetworkUtil.UNKNOWN == currentType) {
            Toast.makeText(this, R.string.network_not_available, Toast.LENGTH_LONG).show();
        }
    }

    private void initUCEnvironment() {

        Logger.debug("MainActivity.initUCEnvironment...");

        mSplashDialog.setTips(
                new String[]{
                        getResources().getString(R.string.init_webview) + ".  ",
                        getResources().getString(R.string.init_webview) + ".. ",
                        getResources().getString(R.string.init_webview) + "...",
                }
        );

        mSplashDialog.setProgress(0.0);

        // The argument 10 is passed through to WebViewHelper.openUrl; progress and readiness come
        // back through the listener below.
        WebViewHelper.openUrl(MainActivity.this, NativeBridge.getEntryUrl(this), 10, new WebViewHelper.ProgressListener() {
            @Override
            public void onProgress(double progress) {
                // Scales and square-roots the reported progress, so 0.25 shows as sqrt(0.16) = 0.4
                // and 1.0 shows as sqrt(0.64) = 0.8; the bar reaches 1.0 only in onContentReady.
                mSplashDialog.setProgress(Math.pow(progress * 0.64, 0.5));
            }

            @Override
            public void onContentReady(View web) {
                mSplashDialog.setTips(
                        new String[]{
                                getResources().getString(R.string.init_game) + "...",
                        }
                );

                mSplashDialog.setProgress(1.0);

                // init() runs before the view is attached, so a missing network shows the restart
                // dialog and the view is still added behind it.
                init();

                RelativeLayout parent = findViewById(R.id.root);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(0, 0, 0, 0);

                // Full-size parameters with zero margins make the web content fill the root
                // layout.
                parent.addView(web, layoutParams);
            }
        });
    }

    private void loadEntryPage() {

        // load entry page url
        if (null != webView) {
            webView.loadUrl(NativeBridge.getEntryUrl(this));
        }

        // Goes through the static instance so that, if the activity was destroyed within the 30
        // seconds, the check is skipped instead of touching a dead activity.
        jsInitCheckTask = new Runnable() {
            @Override
            public void run() {
                if (null != instance) {
                    instance.checkJSInit();
                }
            }
        };
        delayHandler.postDelayed(jsInitCheckTask, 30 * 1000);
    }

    // callback to javascript interface
    @Override
    public void invokeCallback(final String func, final String param) {

        Logger.debug("MainActivity.invokeCallback func=%s", func);
        if (null != webView) {

            // Posted to the main looper because ad callbacks may arrive on other threads and
            // evaluateJavascript must run on the UI thread.
            m_Handler.post(new Runnable() {
                @Override
                public void run() {

                    String jsCall = String.format(
                            "typeof window.wkbridge === 'object' && window.wkbridge.responseCallbacks['%s']  && window.wkbridge.responseCallbacks['%s'](%s)",
                            func, func, JSONObject.quote(param)
                    );
                    webView.evaluateJavascript(jsCall, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            Logger.debug("invoke3 js callback %s result: %s", func, s);
                        }
                    });
                }
            });
        }

        // The plugin is called on the calling thread and regardless of whether a WebView exists.
        if (null != callbackHandler) {
            callbackHandler.invokeCallback(func, param);
        }
    }

    // Unlike invokeCallback this calls evaluateJavascript directly, so callers must already be on
    // the main thread.
    public void invokeJsWithParam(final String func, final String param) {
        if (null != webView) {
            final String jsCall = String.format(
                    "typeof window.wkbridge === 'object' && window.wkbridge.%s  && window.wkbridge.%s(%s)",
                    func, func, JSONObject.quote(param)
            );
            webView.evaluateJavascript(jsCall, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    Logger.debug("invoke2 js %s result: %s", func, s);
                }
            });
        }

        if (null != callbackHandler) {
            callbackHandler.invokeCallback(func, param);
        }
    }

    @Override
    public void operateEndCallback(String callbackId, boolean result) {
        // Wraps the ad result as {"success":true|false} and sends it to the JS callback registered
        // under callbackId.
        JSONObject json = new JSONObject();
        try {
            json.put("success", result);
            invokeCallback(callbackId, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void adStatsCallback(String stats) {
        // Ad statistics always go to the fixed "adStats" callback, wrapped as {"event": stats}.
        JSONObject json = new JSONObject();
        try {
            json.put("event", stats);
            invokeCallback("adStats", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void Share(String content, String imgurl, String linkurl) {
        Logger.debug("=======share native");
        // Reports a permission failure to the page and returns before anything is written to
        // storage.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            instance.jsBridge.shareEndCallback(false, "reason.permission_denied");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setType("image/png");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.putExtra(Intent.EXTRA_SUBJECT, content);
        // The shared image is always the bundled share drawable, and imgurl is not used. The file
        // is overwritten on every share.
        Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.share);
        String imagePath = getExternalCacheDir() + "/" + "share.png";

        File imageFile = new File(imagePath);//将要保存图片的路径
        try {
            OutputStream outStream = new FileOutputStream(imageFile);
            image.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            instance.jsBridge.shareEndCallback(false, e.getMessage());
            return;
        }
        String imgpath = imageFile.getPath();
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getApplicationContext(), "com.prilarel.hamster.fileprovider", imageFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.parse("file://" + imgpath);
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "分享"));
        // Reported right after the chooser opens; success means the chooser was shown, not that
        // the user completed a share.
        instance.jsBridge.shareEndCallback(true, "success");
    }

    public static Handler getDelayHandler(MainActivity mainActivity) {
        return mainActivity.delayHandler;
    }

    public static void initUCEnvironment(MainActivity mainActivity) {
        mainActivity.initUCEnvironment();
    }

    // Returns the value it stored, not the previous count.
    public static int setBackPressCount(MainActivity mainActivity, int backPressCount) {
        mainActivity.backPressCount = backPressCount;
        return backPressCount;
    }

    public static void checkNetworkStatus(MainActivity mainActivity) {
        mainActivity.checkNetworkStatus();
    }

    public static PrivolioAdAdapter getSdkManager(MainActivity mainActivity) {
        return mainActivity.sdkManager;
    }
}
