/*
 * Runs a runtime-permission request in its host activity and reports the outcome. Arguments choose
 * the targets and the rule: with skipTimeSpace every missing target is asked for, otherwise
 * filterNeededPermissions holds back targets asked within two days. startRequest asks the system,
 * and both the system answer and a return from settings go through checkPermissions.
 * checkPermissions either shows an explanation card, shows a settings guide, or ends through
 * finishRequest. finishRequest stores the granted and denied lists and finishes the activity, and
 * onDestroy hands them to the static pendingCallback set by requestPermissions, clearing it so it
 * fires once.
 */
package com.ss.union.sdk.init.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ss.union.game.sdk.core.base.init.callback.LGRequestPermissionCallback;
import com.ss.union.sdk.init.InitActivity;

import sdk.union.core.common.init.InitManager;
import sdk.union.core.common.util.ResourceHelper;
import app.util.Logger;
import sdk.union.core.base.util.KeyboardObserver;
import light.game.sdk.login.core.event.AnalyticsLogger;
import sdk.union.core.feature.app.callback.PermissionCallback;
import sdk.union.core.module.common.ContextHolder;
import lib.game.core.main.app.ui.ThreadHelper;
import sdk.union.core.service.helper.permission.check.PermissionHelper;
import sdk.union.core.service.helper.permission.settings.PermissionSettings;

import java.util.ArrayList;
import java.util.List;

public class PermissionFragment extends Fragment implements KeyboardObserver.KeyboardVisibilityCallback {
    public final static String TAG = "PermissionFragment";
    /**
     * Request codes that match the system permission answer and the settings-screen result to
     * their handlers; each handler ignores other codes.
     */
    private final static int REQUEST_PERMISSION_CODE = 10086;
    private final static int REQUEST_SETTING_CODE = 10010;

    public View rootView;
    public View contentView;


    public TextView allowButton;
    public TextView denyButton;
    public TextView warningText;

    public Activity activity;
    public String[] targetPermissions;
    /**
     * Read from argument key_skip_time_space. When true, any ungranted target is requested and
     * checkPermissions judges by the first missing target. When false, the two-day rule and the
     * phone-state check apply.
     */
    public boolean skipTimeSpace = false;
    /**
     * Set only by finishRequest; a non-null value tells onDestroy that the request has ended and a
     * result is ready to deliver.
     */
    public List<String> grantedPermissions;
    public List<String> deniedPermissions;


    /**
     * Static, so it outlives fragment instances. notifyCallback clears it as it delivers, so a
     * callback gets at most one result.
     */
    public static PermissionCallback pendingCallback;
    /**
     * Starts at -1, so the first configuration change always refits the card; later changes refit
     * only when the orientation differs.
     */
    public int lastOrientation = -1;


    @Override
    public boolean handleKeyboard() {
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (lastOrientation == newConfig.orientation) {
            return;
        }
        lastOrientation = newConfig.orientation;

        // Re-reads the width from the dimen resource so that the value the resources give for the
        // new configuration takes effect.
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // dimen 适配
        params.width = getResources().getDimensionPixelSize(ResourceHelper.getInstance().getIdentifier("dimen", "lg_request_permission_container_width"));
        contentView.setLayoutParams(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without an attached activity no arguments are read and nothing is requested.
        activity = getActivity();
        if (activity == null) {
            return;
        }
        if (getArguments() != null) {
            skipTimeSpace = getArguments().getBoolean("key_skip_time_space", false);
            targetPermissions = getArguments().getStringArray("key_target_permission");
        }
        /* 延迟请求权限 */
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                startRequest();
            }
        }, 100);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceHelper.getInstance().getIdentifier("layout", "lg_fragment_permission"), container, false);

        rootView = view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_request_permission_root"));
        contentView = view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_request_permission_content"));
        view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_request_permission_title"));
        warningText = view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_request_permission_waring"));
        allowButton = view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_request_permission_allow"));
        denyButton = view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_request_permission_deny"));
        return view;
    }

    /**
     * Decides what to show after the system dialog or the settings screen returns. Example with
     * skipTimeSpace: targets [A granted, B missing, rationale allowed] give the explanation card.
     * If B cannot show a rationale, the settings guide appears instead. If all targets are
     * granted, both flags stay false and the request ends.
     */
    public final void checkPermissions() {
        if (!hasTargetPermissions()) {
            finishRequest();
            return;
        }
        if (skipTimeSpace) {
            boolean permanentDenied = false;
            boolean allowRequest = false;
            // the first permission that is still missing decides which view is shown
            for (String permission : targetPermissions) {
                if (PermissionHelper.checker.isGranted(activity, permission)) {
                    continue;
                }
                if (canShowRationale(activity, permission)) {
                    allowRequest = true;
                    permanentDenied = false;
                    break;
                } else {
                    allowRequest = false;
                    permanentDenied = true;
                    break;
                }
            }
            if (allowRequest) {
                showRationaleView();
            } else {
                if (permanentDenied) {
                    showSettingsGuide();
                } else {
                    finishRequest();
                }
            }
            return;
        }
        // Analytics are sent only in this mode, and then READ_PHONE_STATE alone decides whether
        // the user sees a card; other missing targets just end up in the denied list.
        reportSystemAuthority();
        if (!PermissionHelper.checker.isGranted(activity, Manifest.permission.READ_PHONE_STATE)) {
            if (canShowRationale(activity, Manifest.permission.READ_PHONE_STATE)) {
                showRationaleView();
            } else {
                showSettingsGuide();
            }
            return;
        }
        // phone state is granted, no need to block the user
        finishRequest();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings screen opened by showSettingsGuide is handled here; the permission
        // state is re-read whatever resultCode is.
        if (requestCode == REQUEST_SETTING_CODE) {
            Logger.e(TAG, "permission setting result: " + requestCode + " : " + resultCode);
            checkPermissions();
        }
    }

    public final void startRequest() {
        Logger.e(TAG, "start request permission");
        // Hides the card first, so a retry from the Allow button clears the explanation before the
        // system dialog appears.
        hideMask();
        if (!hasTargetPermissions()) {
            finishRequest();
            return;
        }

        List<String> requestList;
        // Uses the same two list rules as hasPendingPermissions, chosen by skipTimeSpace.
        if (skipTimeSpace) {
            requestList = filterUngrantedPermissions(activity, targetPermissions);
        } else {
            requestList = filterNeededPermissions(activity, targetPermissions);
        }
        requestMissingPermissions(requestList);
    }

    /**
     * Builds the result from the current grant state of each target, not from the system dialog's
     * answers; with no targets, both lists are empty. The empty-list case, the deny buttons and
     * the all-granted case all end here.
     */
    public final void finishRequest() {
        Logger.e(TAG, "end request permission");
        Intent intent = new Intent();
        List<String> grantList = new ArrayList<>();
        List<String> denyList = new ArrayList<>();
        if (hasTargetPermissions()) {
            for (String permission : targetPermissions) {
                if (PermissionHelper.checker.isGranted(activity, permission)) {
                    grantList.add(permission);
                } else {
                    denyList.add(permission);
                }
            }
        }

        grantedPermissions = grantList;
        deniedPermissions = denyList;
        // 结束Activity后会执行onDestroy，在上面保存的结果将在onDestroy中回调
        activity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 通知回调
        if (grantedPermissions != null) {
            // Delivery is posted through ThreadHelper instead of running inside onDestroy, and the
            // fields are cleared after the callback has run.
            ThreadHelper.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    notifyCallback(grantedPermissions, deniedPermissions);
                    grantedPermissions = null;
                    deniedPermissions = null;
                }
            });
        } else {
            // The fragment went away before finishRequest stored a result, so the same request is
            // started again with the same arguments, and pendingCallback is kept for it.
            InitActivity.requestPermissions(ContextHolder.get(), skipTimeSpace, targetPermissions);
        }
    }

    public final boolean hasTargetPermissions() {
        return targetPermissions != null && targetPermissions.length > 0;
    }

    /**
     * Clears the dim background and hides the card; returns early if the view was never created.
     */
    public final void hideMask() {
        if (contentView == null) {
            return;
        }
        rootView.setBackgroundColor(Color.TRANSPARENT);
        contentView.setVisibility(View.GONE);
    }

    /**
     * Shown when a missing permission can still be asked in the system dialog: Allow runs
     * startRequest again, and Deny ends with the current grant state.
     */
    public final void showRationaleView() {
        if (contentView == null) {
            return;
        }
        AnalyticsLogger.onEvent("Light_GAME", "device_authority", "forbid_show");
        rootView.setBackgroundResource(ResourceHelper.getInstance().getIdentifier("color", "login_mask_bg"));
        contentView.setVisibility(View.VISIBLE);
        warningText.setText(ResourceHelper.getInstance().getString("lg_request_permission_waring1"));
        allowButton.setText(ResourceHelper.getInstance().getString("lg_request_permission_allow"));
        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsLogger.onEvent("Light_GAME", "device_authority"
                        , "click_allow");
                startRequest();
            }
        });
        denyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsLogger.onEvent("Light_GAME", "device_authority"
                        , "click_forbid_one");
                finishRequest();
            }
        });
    }

    /**
     * Shown when a missing permission can no longer show a rationale. Allow opens the system
     * settings for a result under REQUEST_SETTING_CODE, which onActivityResult turns into another
     * checkPermissions.
     */
    public final void showSettingsGuide() {
        if (contentView == null) {
            return;
        }
        AnalyticsLogger.onEvent("Light_GAME", "device_authority"
                , "forbid_never_show");
        rootView.setBackgroundResource(ResourceHelper.getInstance().getIdentifier("color", "login_mask_bg"));
        contentView.setVisibility(View.VISIBLE);
        warningText.setText(ResourceHelper.getInstance().getString("lg_request_permission_waring2"));
        allowButton.setText(ResourceHelper.getInstance().getString("lg_request_permission_go_setting"));
        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsLogger.onEvent("Light_GAME", "device_authority"
                        , "click_to_setup");
                PermissionSettings.open(PermissionFragment.this, REQUEST_SETTING_CODE);
            }
        });
        denyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsLogger.onEvent("Light_GAME", "device_authority"
                        , "click_forbid_two");
                finishRequest();
            }
        });
    }

    /**
     * Sends one event each for location, storage and phone state. The value is 1 when granted, 2
     * when not granted but a rationale can be shown, and 3 otherwise. Storage counts as 2 only
     * when both read and write can show a rationale.
     */
    public final void reportSystemAuthority() {
        if (PermissionHelper.checker.isGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            AnalyticsLogger.onEvent("Light_GAME", "system_authority"
                    , "location_authorize", "1");
        } else if (canShowRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            AnalyticsLogger.onEvent("Light_GAME", "system_authority"
                    , "location_authorize", "2");
        } else {
            AnalyticsLogger.onEvent("Light_GAME", "system_authority"
                    , "location_authorize", "3");
        }
        if (PermissionHelper.checker.isGranted(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AnalyticsLogger.onEvent("Light_GAME", "system_authority"
                    , "file_authorize", "1");
        } else if (canShowRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                && canShowRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AnalyticsLogger.onEvent("Light_GAME", "system_authority"
                    , "file_authorize", "2");
        } else {
            AnalyticsLogger.onEvent("Light_GAME", "system_authority"
                    , "file_authorize", "3");
        }
        if (PermissionHelper.checker.isGranted(activity, Manifest.permission.READ_PHONE_STATE)) {
            AnalyticsLogger.onEvent("Light_GAME", "system_authority"
                    , "device_authorize", "1");
        } else if (canShowRationale(activity, Manifest.permission.READ_PHONE_STATE)) {
            AnalyticsLogger.onEvent("Light_GAME", "system_authority"
                    , "device_authorize", "2");
        } else {
            AnalyticsLogger.onEvent("Light_GAME", "system_authority"
                    , "device_authorize", "3");
        }
    }

    /**
     * Records one shared timestamp for each permission about to be asked, which
     * filterNeededPermissions later reads; timestamps are skipped when InitManager has no handler.
     * The system dialog is requested only while the fragment is attached.
     */
    public final void requestMissingPermissions(List<String> permissions) {
        if (permissions.size() <= 0) {
            finishRequest();
            return;
        }
        long now = System.currentTimeMillis();
        for (String permission : permissions) {
            if (InitManager.getHandler() != null) {
                InitManager.getHandler().savePermissionRequestTime(permission, now);
            }
        }
        if (isAdded()) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The answer is not read from grantResults; checkPermissions re-checks the grant state of
        // the targets.
        if (requestCode == REQUEST_PERMISSION_CODE) {
            checkPermissions();
        }
    }

    /**
     * Keeps, in their given order, the targets whose grant check fails; the caller must pass a
     * non-null array.
     */
    public static List<String> filterUngrantedPermissions(Activity activity, String[] targetPermissions) {
        List<String> ungrantedPermissions = new ArrayList<>(targetPermissions.length);
        for (String permission : targetPermissions) {
            if (!PermissionHelper.checker.isGranted(activity, permission)) {
                ungrantedPermissions.add(permission);
            }
        }
        return ungrantedPermissions;
    }

    /**
     * Picks which ungranted targets to ask for now. READ_PHONE_STATE is always included when
     * missing. Other targets are included if no request time is stored, or if the last request is
     * at least two days old and a rationale can still be shown. Example: asked 3 days ago
     * (259200000 ms, not below 172800000 ms) with a rationale allowed is included; asked 1 day
     * ago, or unable to show a rationale, is skipped.
     */
    public static List<String> filterNeededPermissions(Activity activity, String[] targetPermissions) {
        List<String> deniedPermissions = new ArrayList<>(targetPermissions.length);
        for (String permission : targetPermissions) {
            if (PermissionHelper.checker.isGranted(activity, permission)) {
                continue;
            }
            if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                deniedPermissions.add(permission);
                continue;
            }
            // -1 means no stored time. It also stays -1 when InitManager has no handler, so the
            // target then counts as never asked.
            long lastRequestTime = -1;
            if (InitManager.getHandler() != null) {
                lastRequestTime = InitManager.getHandler().getPermissionRequestTime(permission);
            }
            boolean hasRequested = lastRequestTime != -1;
            // 172800000 ms = two days
            boolean requestInTimeSpace = System.currentTimeMillis() - lastRequestTime < 172800000L;
            if (hasRequested) {
                // 已请求过：只有超过两天且仍可展示说明时才再次请求
                if (!requestInTimeSpace && canShowRationale(activity, permission)) {
                    deniedPermissions.add(permission);
                }
            } else {
                // 没有请求记录，那么请求权限;
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    /**
     * Thin wrapper over PermissionHelper.shouldShowRationale, used here as the test for whether
     * the user can still be asked in the system dialog.
     */
    public static boolean canShowRationale(Activity activity, String permission) {
        return PermissionHelper.shouldShowRationale(activity, permission);
    }

    // useUngrantedRule: 暂不使用时间间隔细化弹框逻辑时, 使用“只要权限没有进行授权则弹框”的弹框逻辑
    public static boolean hasPendingPermissions(Activity activity, String[] targetPermissions, boolean useUngrantedRule) {
        // Tells whether a request would ask for anything, using the same filters startRequest
        // picks from; a null activity or null or empty targets give false.
        if (targetPermissions == null || targetPermissions.length <= 0 || activity == null) {
            return false;
        }
        List<String> permissionList;
        if (useUngrantedRule) {
            permissionList = filterUngrantedPermissions(activity, targetPermissions);
        } else {
            permissionList = filterNeededPermissions(activity, targetPermissions);
        }
        return permissionList != null && permissionList.size() > 0;
    }

    /**
     * Asks for targets through InitActivity (flow 22); the callback gets the granted and denied
     * lists once the request ends.
     */
    public static void requestPermissions(boolean skipTimeSpace, String[] targets, final LGRequestPermissionCallback callback) {
        // Replaces any earlier pending callback, so a second call made before the first request
        // ends leaves only the newer callback to be notified.
        pendingCallback = new PermissionCallback() {
            @Override
            public void onResult(List<String> granted, List<String> denied) {
                callback.onRequestPermissionResult(granted, denied);
            }
        };
        InitActivity.requestPermissions(ContextHolder.get(), skipTimeSpace, targets);
    }

    public static void notifyCallback(List<String> grantedPermissions, List<String> deniedPermissions) {
        // The static is read once into a local and cleared before the callback runs, so a request
        // the callback starts keeps its own callback.
        PermissionCallback callback = pendingCallback;
        if (callback != null) {
            pendingCallback = null;
            callback.onResult(grantedPermissions, deniedPermissions);
        }
    }

}
