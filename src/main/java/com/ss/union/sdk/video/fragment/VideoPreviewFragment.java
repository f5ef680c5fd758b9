/*
 * Previews a recorded video file given by a path and reports the user's share or cancel choice to
 * the host activity as a result Intent. It follows the same flow as HiQVideoPreviewFragment but is
 * keyed by a file path rather than a share config. newInstance stores path and type; onCreate
 * reads them, onCreateView binds the player and controller, and onViewCreated sets the thumbnail,
 * wires the buttons and starts playback. A share click first copies the file to a temporary path
 * when the file exists and both storage permissions are granted. It then checks the network and
 * either finishes with success or starts Douyin authorization, which handleMsg resumes on a
 * success message. PlayerManager is resumed in onStart and paused in onStop.
 */
package com.ss.union.sdk.video.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ss.union.login.sdk.fragment.AbsMobileFragment;
import com.ss.union.sdk.video.VideoPlayer;

import sdk.shared.core.common.model.ErrorResult;
import sdk.shared.core.common.util.PermissionUtils;
import lib.game.core.common.util.DisplayUtils;
import sdk.shared.core.common.util.MessageHandler;
import sdk.union.core.common.util.ResourceHelper;
import sdk.union.core.feature.account.presenter.LoginPresenter;
import light.game.sdk.login.core.event.AnalyticsLogger;
import sdk.shared.core.account.login.result.AuthResult;
import sdk.shared.core.account.login.result.LoginResult;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import sdk.shared.core.media.player.VideoController;
import sdk.shared.core.media.player.PlayerManager;
import app.util.NetworkUtils;
import sdk.union.core.service.douyin.DouyinAuthManager;
import sdk.shared.core.media.file.FileUtils;
import sdk.shared.core.media.file.thumb.ThumbnailLoader;
import sdk.shared.core.media.file.path.PathUtils;

import java.io.File;
import java.io.IOException;

public class VideoPreviewFragment extends AbsMobileFragment implements MessageHandler.Callback{
    public ImageView closeImage;

    public VideoPlayer videoPlayer;
    public int orientation;
    public String path;
    public VideoController playerController;
    public int type;
    public boolean configChange;
    public LinearLayout shareLayout;
    /**
     * Decoded from path in loadThumbnail and handed to the controller; null when no frame could be
     * loaded.
     */
    public Bitmap thumbnail;

    @Override
    public void handleMsg(Message msg){
        Log.e("HiQVideoPreviewFragment", "handleMsg: ");
        // Only a null payload is dropped here, without checking whether the fragment still has an
        // activity.
        if(msg.obj == null){
            return;
        }
        // 10：抖音授权成功，11：抖音授权失败
        if(msg.what == LoginPresenter.MSG_SUCCESS){
            // A success message with an AuthResult calls shareVideo again, which re-checks the
            // scope.
            if (msg.obj instanceof AuthResult) {
                AnalyticsLogger.log("Light_GAME", "quick_share_douyin_auth", "douyin_auth_result", "success");
                shareVideo();
            }
        }else if(msg.what == LoginPresenter.MSG_FAILURE){
            if (msg.obj instanceof AuthResult) {
                // The failure code goes to analytics and its message is shown as a toast; the
                // preview stays open.
                LoginResult loginFailure = (AuthResult) msg.obj;
                AnalyticsLogger.log("Light_GAME", "quick_share_douyin_auth", "douyin_auth_result", "fail", loginFailure.code);
                DisplayUtils.showToast(getActivity(), loginFailure.message);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        orientation = getResources().getConfiguration().orientation;
        if(arguments != null){
            type = arguments.getInt("type");
            // 是否是config change导致的onCreate
            configChange = arguments.getBoolean("config_change");
            // newInstance never sets "config_change", so getBoolean yields false and window_show
            // is logged unless a caller adds that key.
            if(!configChange){
                AnalyticsLogger.log("Light_GAME", "window_show", "record_screen_preview_window");
            }
            // Null when absent; loadThumbnail then skips decoding, and the share click's exists
            // check decides whether to copy.
            path = arguments.getString("path");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        Log.e("HiQVideoPreviewFragment", "onCreateView: ");
        final View view = inflater.inflate(ResourceHelper.getInstance().getIdentifier("layout", "lg_video_preview"), container, false);
        videoPlayer = view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "video_player"));
        //进入界面视频播放自适应
        videoPlayer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout(){
                try{
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                        // Removed on the first callback so the width is fixed once from the first
                        // measured height.
                        videoPlayer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }else{
                        videoPlayer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    //视频高先固定sdk设置的高
                    ViewGroup.LayoutParams layoutParams = videoPlayer.getLayoutParams();
                    int parent_height = videoPlayer.getHeight();
                    float real_ratio = 9.0f / 16.0f;
                    int actual_width;
                    // Portrait gives a 9:16 frame, e.g. height 1600 → width 900; landscape gives
                    // 16:9, e.g. height 900 → width (int)(900 / 0.5625) = 1600.
                    if(orientation == Configuration.ORIENTATION_PORTRAIT){
                        actual_width = (int) (parent_height * real_ratio);
                    }else{
                        actual_width = (int) (parent_height / real_ratio);
                    }
                    layoutParams.width = actual_width;
                    Log.e("HiQVideoPreviewFragment", "onGlobalLayout: " + "actual_width-" + actual_width);
                    // The share bar takes the video's width in both orientations.
                    if(shareLayout != null){
                        ViewGroup.LayoutParams share_lp = shareLayout.getLayoutParams();
                        share_lp.width = actual_width;
                        shareLayout.setLayoutParams(share_lp);
                    }
                    videoPlayer.setLayoutParams(layoutParams);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
        closeImage = view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "image_close"));
        shareLayout = view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "share"));
        // Created before onViewCreated so loadThumbnail can hand it the bitmap.
        playerController = new VideoController(getActivity());
        videoPlayer.setController(playerController);
        return view;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onPause(){
        super.onPause();
        Log.e("HiQVideoPreviewFragment", "onPause: ");
    }

    @Override
    public void onStart(){
        super.onStart();
        // The shared player resumes when the fragment becomes visible and pauses in onStop.
        PlayerManager.getInstance().resume();
    }

    @Override
    public void onStop(){
        super.onStop();
        PlayerManager.getInstance().pause();
    }

    public boolean isFullScreen(){
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, since it needs playerController, and before playback starts.
        loadThumbnail();
        shareLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // 有存储权限时先复制视频文件
                if(FileUtils.exists(path)){
                    // The copy runs on every share click before the analytics event and network
                    // check, whatever the share outcome; it is skipped when the file is missing or
                    // either permission is denied.
                    boolean hasPermission = hasStoragePermission(getActivity());
                    if(hasPermission){
                        copyVideoFile();
                    }
                }
                AnalyticsLogger.log("Light_GAME", "click_button", "share_button_record_preview_window");
                // Offline clicks stop here with a toast, after any copy has already been made.
                if(!NetworkUtils.isNetworkAvailable(getActivity())){
                    DisplayUtils.showToast(getActivity(), "请连接网络后再分享");
                    return;
                }
                shareVideo();
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                AnalyticsLogger.log("Light_GAME", "click_button", "cancel_button_record_preview_window");
                // The cancel code -2 and its message are returned as error_code and error_msg.
                finishWithResult(false, new ErrorResult(-2, "您已取消分享"));
            }
        });
        // Listeners are wired before playback starts from the same path that was copied.
        videoPlayer.setDataSource(path, null);
        videoPlayer.start();
    }

    public final void loadThumbnail(){
        // A null or empty path skips decoding; a null bitmap leaves the controller untouched.
        if(!TextUtils.isEmpty(path)){
            thumbnail = ThumbnailLoader.load(path).bitmap;
            if(thumbnail != null){
                playerController.setThumbnail(thumbnail);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final boolean hasStoragePermission(Activity activity){
        // Both read and write storage permissions must be granted for the copy to run.
        return PermissionUtils.checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                && PermissionUtils.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public final void copyVideoFile(){
        // The target is whatever PathUtils.getTempPath returns; Okio.sink opens it without
        // appending, so an existing file there is overwritten.
        final String targetPath = PathUtils.getTempPath();
        BufferedSource source = null;
        BufferedSink sink = null;
        File targetFile;
        try{
            targetFile = new File(targetPath);
            source = Okio.buffer(Okio.source(new File(path)));
            sink = Okio.buffer(Okio.sink(targetFile));
            // writeAll streams the whole source through the buffer until it is exhausted.
            sink.writeAll(source);
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            // Closing the sink flushes its buffered bytes; each close has its own try, so a
            // failure closing the sink still lets the source close.
            if(sink != null){
                try{
                    sink.close();
                }catch(IOException e){
                    e.printStackTrace();
                }
            }
            if(source != null){
                try{
                    source.close();
                }catch(IOException e){
                    e.printStackTrace();
                }
            }
        }
    }

    public final void startDouyinAuth(){
        AnalyticsLogger.log("Light_GAME", "quick_share_douyin_auth", "call_douyin_auth");
        final DouyinAuthManager authManager = DouyinAuthManager.getInstance();
        authManager.authorize(getActivity(), new DouyinAuthManager.DouyinAuthListener(){
            @Override
            public void onAuthSuccess(String code){
                // The authorization code is passed to helper.login with the presenter for a Douyin
                // login; its result arrives as messages in handleMsg.
                helper.login(presenter, code, LoginResult.LoginType.LOGIN_TYPE_DY);
            }

            @Override
            public void onAuthFail(int err_code, String err_msg){
                // Authorization failure is logged and toasted; the preview stays open for another
                // try.
                AnalyticsLogger.log("Light_GAME", "quick_share_douyin_auth", "douyin_auth_result", "fail", err_code);
                DisplayUtils.showToast(getActivity(), err_msg);
            }
        });
    }

    private void shareVideo(){
        // With the third-party scope already held the share succeeds at once; otherwise
        // authorization starts and handleMsg continues the flow.
        boolean hasScope = hasThirdPartyScope();
        if(hasScope){
            finishWithResult(true, new ErrorResult());
        }else{
            startDouyinAuth();
        }
    }

    public final void finishWithResult(boolean success, ErrorResult share_result){
        Activity activity = getActivity();
        // Nothing is returned once the activity is gone or finishing, so repeated calls after
        // finish have no effect.
        if(activity == null || activity.isFinishing()){
            return;
        }
        // RESULT_OK is always used; result_code separates success from failure, error fields
        // appear only on failure, and no video_id is sent here.
        Intent data = new Intent();
        if(success){
            data.putExtra("result_code", "dy_share_success");
        }else{
            data.putExtra("result_code", "dy_share_fail");
            data.putExtra("error_msg", share_result.getMessage());
            data.putExtra("error_code", share_result.getCode());
        }
        data.putExtra("path", path);
        data.putExtra("type", type);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    /**
     * 创建Fragment工厂方法
     */
    public static VideoPreviewFragment newInstance(String path, int type){
        // onCreate reads "path" and "type" back; "config_change" is not set.
        final Bundle args = new Bundle();
        final VideoPreviewFragment fragment = new VideoPreviewFragment();
        args.putString("path", path);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }
}
