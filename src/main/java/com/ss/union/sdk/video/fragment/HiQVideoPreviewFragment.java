/*
 * Shows a full-screen preview of a video described by a VideoShareConfig and reports the user's
 * share or cancel choice to the host activity as a result Intent. newInstance packs the config and
 * type into the arguments, and onCreate unpacks path and videoId from them. onCreateView binds the
 * player and a VideoController. onViewCreated then loads the cover, wires the share and close
 * buttons and starts playback. Sharing finishes at once when hasThirdPartyScope is true; otherwise
 * it starts Douyin authorization, and handleMsg calls shareVideo again when a success message with
 * an AuthResult arrives. Playback follows the fragment's visibility through the shared
 * PlayerManager in onStart and onStop.
 */
package com.ss.union.sdk.video.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ss.union.game.sdk.GameSDKOption;
import com.ss.union.login.sdk.fragment.AbsMobileFragment;
import com.ss.union.sdk.video.VideoPlayer;

import sdk.shared.core.common.model.ErrorResult;
import lib.game.core.common.util.DisplayUtils;
import sdk.shared.core.common.util.MessageHandler;
import sdk.union.core.common.util.ResourceHelper;
import com.bumptech.glide.Glide;
import light.game.sdk.login.core.event.AnalyticsLogger;
import sdk.shared.core.account.login.result.AuthResult;
import sdk.shared.core.account.login.result.LoginResult;
import sdk.union.core.feature.account.presenter.LoginPresenter;
import sdk.shared.core.media.history.store.ShareRecordManager;
import sdk.union.core.service.douyin.DouyinAuthManager;
import sdk.shared.core.media.player.VideoController;
import sdk.shared.core.media.player.PlayerManager;
import app.util.NetworkUtils;

public class HiQVideoPreviewFragment extends AbsMobileFragment implements MessageHandler.Callback{
    public ImageView closeImage;

    public VideoPlayer videoPlayer;
    /**
     * Captured once in onCreate; the layout listener reads it to decide whether the share bar also
     * gets the video's width.
     */
    public int orientation;
    public String path;
    public VideoController playerController;
    public int type;
    public boolean configChange;
    public LinearLayout shareLayout;
    /**
     * Null when the arguments lack "hq_video"; then loadCover does nothing, path stays null and
     * videoId stays 0.
     */
    public GameSDKOption.VideoShareConfig shareConfig;
    public int videoId;

    @Override
    public void handleMsg(Message msg){
        // Messages without a payload, or arriving after the fragment lost its activity, are
        // dropped, so getActivity() is non-null for the toast below.
        if(msg.obj == null || getActivity() == null){
            return;
        }

        // 10：抖音授权成功，11：抖音授权失败
        if(msg.what == LoginPresenter.MSG_SUCCESS){
            // Only an AuthResult payload counts; on success shareVideo runs again and re-checks
            // hasThirdPartyScope.
            if (msg.obj instanceof AuthResult) {
                AnalyticsLogger.log("Light_GAME", "good_video_share_douyin_auth", "douyin_auth_result", "success");
                shareVideo();
            }
        }else if(msg.what == LoginPresenter.MSG_FAILURE){
            if (msg.obj instanceof AuthResult) {
                // The failure code goes to analytics and its message is shown as a toast; the
                // preview stays open so the user can retry.
                LoginResult loginFailure = (AuthResult) msg.obj;
                AnalyticsLogger.log("Light_GAME", "good_video_share_douyin_auth", "douyin_auth_result", "fail", loginFailure.code);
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
            // newInstance never puts "config_change", and Bundle.getBoolean returns false for a
            // missing key, so window_show is logged unless a caller adds that key.
            if(!configChange){
                AnalyticsLogger.log("Light_GAME", "window_show", "good_video_preview_window");
            }
            // path and videoId come only from this config, never from separate argument keys.
            shareConfig = arguments.getParcelable("hq_video");
            if(shareConfig != null){
                path = shareConfig.path;
                videoId = shareConfig.videoId;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        final View view = inflater.inflate(ResourceHelper.getInstance().getIdentifier("layout", "lg_hiq_video_preview"), container, false);
        videoPlayer = view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "video_player"));
        //进入界面视频播放自适应
        videoPlayer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout(){
                try{
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                        // Removed on the first callback so the width is computed once from the
                        // first measured height; later layout passes keep that width.
                        videoPlayer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }else{
                        videoPlayer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    int parent_height = videoPlayer.getHeight();
                    float real_ratio = 9.0f / 16.0f;
                    // Width is 9/16 of the laid-out height, so a 1600px-tall player becomes
                    // (int)(1600 × 0.5625) = 900px wide.
                    int actual_width = (int) (parent_height * real_ratio);
                    ViewGroup.LayoutParams lp = videoPlayer.getLayoutParams();
                    lp.width = actual_width;
                    // Only in portrait does the share bar take the same width as the video.
                    if(orientation == Configuration.ORIENTATION_PORTRAIT && shareLayout != null){
                        ViewGroup.LayoutParams share_lp = shareLayout.getLayoutParams();
                        share_lp.width = actual_width;
                        shareLayout.setLayoutParams(share_lp);
                    }
                    videoPlayer.setLayoutParams(lp);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
        closeImage = view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "image_close"));
        shareLayout = view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "share"));
        // Must exist before onViewCreated, because loadCover draws into this controller's cover
        // view.
        playerController = new VideoController(getActivity());
        videoPlayer.setType(type);
        videoPlayer.setVideoID(videoId);
        videoPlayer.setController(playerController);
        return view;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onStart(){
        super.onStart();
        // Playback is resumed and paused through the PlayerManager singleton, tying it to the
        // fragment being visible.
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
        // Runs after onCreateView, so playerController is already set for the cover load.
        loadCover();
        shareLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                AnalyticsLogger.log("Light_GAME", "click_button", "share_button_video_preview_window");
                // Offline clicks stop here with a toast, before any scope check or authorization.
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
                AnalyticsLogger.log("Light_GAME", "click_button", "cancel_button_video_preview_window");
                // The cancel code -2 and its message are returned to the activity as error_code
                // and error_msg.
                finishWithResult(false, new ErrorResult(-2, "您已取消分享"));
            }
        });

        // Listeners are wired before playback starts; path may be null when no share config was
        // given.
        videoPlayer.setDataSource(path, null);
        videoPlayer.start();
    }

    public final void loadCover(){
        if(shareConfig != null){
            // 加载封面图
            String imageUrl = shareConfig.coverUrl;
            // Glide is bound to this fragment, so the cover load follows the fragment's lifecycle.
            Glide.with(this).load(imageUrl).into(playerController.getCoverView());

            // Stores the config's count plus one for this video, e.g. a count of 2 is saved as 3.
            int total = shareConfig.count + 1;
            ShareRecordManager.getInstance(getActivity().getApplicationContext()).updateCount(shareConfig.videoId, total);
        }
    }

    public final void shareVideo(){
        // With the third-party scope already held, the share succeeds without authorization;
        // otherwise authorization is started and handleMsg resumes the flow.
        boolean hasScope = hasThirdPartyScope();
        if(hasScope){
            finishWithResult(true, new ErrorResult());
        }else{
            startDouyinAuth();
        }
    }

    private void startDouyinAuth(){
        AnalyticsLogger.log("Light_GAME", "good_video_share_douyin_auth", "call_douyin_auth");
        DouyinAuthManager.getInstance().authorize(getActivity(), new DouyinAuthManager.DouyinAuthListener(){
            @Override
            public void onAuthSuccess(String code){
                // The authorization code is passed to helper.login with the presenter for a Douyin
                // login; its outcome comes back as messages handled in handleMsg.
                helper.login(presenter, code, LoginResult.LoginType.LOGIN_TYPE_DY);
            }

            @Override
            public void onAuthFail(int err_code, String err_msg){
                // Authorization failure is logged and shown as a toast; the fragment stays open.
                AnalyticsLogger.log("Light_GAME", "good_video_share_douyin_auth", "douyin_auth_result", "fail", err_code);
                DisplayUtils.showToast(getActivity(), err_msg);
            }
        });
    }

    public final void finishWithResult(boolean success, ErrorResult share_result){
        Activity activity = getActivity();
        // Nothing is returned once the activity is gone or already finishing, so a second call
        // after finish has no effect.
        if(activity == null || activity.isFinishing()){
            return;
        }
        // The activity always returns RESULT_OK; callers must read result_code to tell success
        // from failure, and error_msg and error_code are present only on failure.
        Intent data = new Intent();
        if(success){
            data.putExtra("result_code", "dy_share_success");
        }else{
            data.putExtra("result_code", "dy_share_fail");
            data.putExtra("error_msg", share_result.getMessage());
            data.putExtra("error_code", share_result.getCode());
        }
        // video_id, path and type are echoed back so the caller can tell which video the result
        // belongs to.
        data.putExtra("video_id", shareConfig.videoId);
        data.putExtra("path", path);
        data.putExtra("type", type);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    /**
     * 创建Fragment工厂方法
     */
    public static HiQVideoPreviewFragment newInstance(int type, GameSDKOption.VideoShareConfig config){
        // onCreate reads these keys; "config_change" is not set here.
        final Bundle args = new Bundle();
        final HiQVideoPreviewFragment fragment = new HiQVideoPreviewFragment();
        args.putParcelable("hq_video", config);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }
}
