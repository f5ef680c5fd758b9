/*
 * Shows a recorded-video preview, either a plain file path or a high-quality share config, in a
 * standalone fragment activity launched by its two static starters with MobileActivity's flow and
 * share-type extras. onCreate locks the orientation the device has at creation, going fullscreen
 * with no title bar in landscape, then sets the shared layout and calls initFromIntent.
 * initFromIntent dispatches the flow only when no fragment was restored. dispatchFlow picks the
 * preview fragment by share type and finishes for any other flow. Fragment stacking and back
 * handling follow the same pattern as MobileActivity.
 */
package com.ss.union.login.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.ss.union.game.sdk.GameSDKOption;
import com.ss.union.sdk.video.fragment.HiQVideoPreviewFragment;
import com.ss.union.sdk.video.fragment.VideoPreviewFragment;

import sdk.union.core.common.util.ResourceHelper;
import sdk.base.core.common.util.ScreenHelper;
import sdk.base.core.common.util.KeyboardUtils;
import sdk.base.core.framework.page.router.FragmentRouter;

/**
 * Extends FragmentActivity directly, so it sets its own content view in onCreate.
 */
public class VideoPreviewActivity extends FragmentActivity {

    public int getLayoutId() {
        return ResourceHelper.getInstance().getResId("layout", "lg_mobile_activity");
    }

    public void popFragment() {
        getSupportFragmentManager().popBackStack();
    }

    public final FragmentTransaction beginFragmentTransaction() {
        // Always animates. There is no flow-23 exception here.
        return getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(ResourceHelper.getInstance().getResId("anim", "slide_in_right"), ResourceHelper.getInstance().getResId("anim", "slide_out_left"),
                        ResourceHelper.getInstance().getResId("anim", "slide_in_left"), ResourceHelper.getInstance().getResId("anim", "slide_out_right"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // When no keyboard consumes the press, an empty back stack ends the flow with RESULT_OK
        // through FragmentRouter.finishAll.
        if (!KeyboardUtils.handleBackPressed(this)) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                setResult(RESULT_OK);
                FragmentRouter.finishAll(this, true, true);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * start video preview activity
     */
    public static void startVideoPreview(@NonNull Activity activity, int type, String path, int requestCode) {
        FragmentRouter.Builder builder = FragmentRouter.Builder.of(activity);
        builder.setTargetClass(VideoPreviewActivity.class);
        builder.put(MobileActivity.BUNDLE_FLOW_TYPE, MobileActivity.FLOW_VIDEO_PREVIEW);
        // dispatchFlow reads the path only when the share type is 1.
        builder.put(MobileActivity.BUNDLE_PATH, path);
        builder.put(MobileActivity.BUNDLE_SHARE_TYPE, type);

        builder.setRequestCode(requestCode);
        builder.start();
    }

    public static void startHiQVideoPreview(@NonNull Activity activity, int type, GameSDKOption.VideoShareConfig shareConfig, int requestCode) {
        FragmentRouter.Builder builder = FragmentRouter.Builder.of(activity);
        builder.setTargetClass(VideoPreviewActivity.class);
        builder.put(MobileActivity.BUNDLE_FLOW_TYPE, MobileActivity.FLOW_VIDEO_PREVIEW);
        // The config is read only when the share type is 2.
        builder.put(MobileActivity.BUNDLE_HQ, shareConfig);
        builder.put(MobileActivity.BUNDLE_SHARE_TYPE, type);

        builder.setRequestCode(requestCode);
        builder.start();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so the landscape setup comes
        // before super.onCreate and setContentView.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ScreenHelper.applyPortraitStyle(this);
        }
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initFromIntent();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A new intent does not redispatch, so the preview already shown stays in place.
        super.onNewIntent(intent);

    }

    public void initFromIntent() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A missing flow extra defaults to FLOW_VIDEO_PREVIEW here, unlike MobileActivity, where
        // it defaults to FLOW_LOGIN.
        // After a restore the fragment manager has brought the preview back already.
        if (getSupportFragmentManager().getFragments().isEmpty()) {
            dispatchFlow(getIntent().getIntExtra(MobileActivity.BUNDLE_FLOW_TYPE, MobileActivity.FLOW_VIDEO_PREVIEW));
        }
    }


    public final void dispatchFlow(int flowType) {
        switch (flowType) {
            case MobileActivity.FLOW_VIDEO_PREVIEW:
                Intent intent = getIntent();
                if (intent != null) {
                    // A share type other than 1 or 2 shows nothing and leaves the activity open
                    // with an empty container.
                    int type = intent.getIntExtra(MobileActivity.BUNDLE_SHARE_TYPE, 0);
                    switch (type) {
                        case 1:{
                            VideoPreviewFragment fragment = VideoPreviewFragment.newInstance(intent.getStringExtra(MobileActivity.BUNDLE_PATH), type);
                            showFragment(fragment);
                        } break;

                        case 2:{
                            HiQVideoPreviewFragment fragment = HiQVideoPreviewFragment.newInstance(type, (GameSDKOption.VideoShareConfig) intent.getParcelableExtra(MobileActivity.BUNDLE_HQ));
                            showFragment(fragment);
                        } break;
                    }
                }
                break;
            default:
                // Any flow other than FLOW_VIDEO_PREVIEW ends the activity with RESULT_OK.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    public void showFragment(Fragment fragment) {
        showFragment(fragment, false);
    }

    public void showFragment(Fragment fragment, boolean addToStack) {
        if (getSupportFragmentManager().getFragments() == null
                || getSupportFragmentManager().getFragments().isEmpty()) {
            beginFragmentTransaction()
                    .replace(ResourceHelper.getInstance().getResId("id", "fragment_container"), fragment, fragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        } else {
            // When addToStack is true and the back stack has an entry, the top page is popped and
            // the passed fragment is not shown. Otherwise it is pushed with a back-stack entry.
            if (addToStack && getSupportFragmentManager().getBackStackEntryCount() > 0) {
                popFragment();
            } else {
                beginFragmentTransaction()
                        .replace(ResourceHelper.getInstance().getResId("id", "fragment_container"), fragment, fragment.getClass().getSimpleName())
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            }
        }
    }
}
