/*
 * Shows an app upgrade dialog whose text, URL, type and force flag travel in a Bundle built by
 * newInstance and read back by isValidArguments, which rejects an empty URL. prepareData looks up
 * the views by resource name, and initViews picks the visible buttons from isForce. Every update
 * or retry click goes to startUpgrade. For type "ApkUrl" it registers the URL with DownloadManager
 * and starts the download once storage permissions are granted; any other type opens the URL in a
 * browser. A non-in-place update closes the dialog and calls onUpgrade on the listener. An
 * in-place one stays open and swaps between the progress and failure panels as download callbacks
 * arrive.
 */
package com.ss.union.game.sdk.core.upgrade.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestPermissionCallback;
import com.ss.union.sdk.init.fragment.PermissionFragment;

import lg.sdk.internal.base.impl.common.dialog.UpgradeDialog;
import lg.sdk.internal.base.impl.common.download.DownloadManager;
import lg.sdk.internal.base.impl.common.presenter.UpgradePresenter;
import lib.union.game.sdk.core.common.util.ToastUtil;
import app.core.util.log.AdLogger;
import lg.sdk.internal.base.impl.core.upgrade.callback.UpgradeListener;
import lg.sdk.internal.base.impl.core.upgrade.log.UpgradeLog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * 版本更新弹窗
 *
 */
public class AppUpgradeFragment extends BaseFragment<UpgradeListener, UpgradePresenter> {

    /**
     * Log tag used by the download status callbacks.
     */
    public static final String TAG = "AppUpgradeFragment";

    /**
     * Bundle keys written by newInstance and read back in isValidArguments, so both sides must use
     * the same constants.
     */
    public static final String KEY_CONTENT = "key_content";
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_IS_FORCE = "key_is_force";
    public static final String KEY_NEW_VERSION = "key_new_version";
    public static final String KEY_URL = "key_url";

    /** 类型，"ApkUrl"-apk包下载 */
    public String type;
    /**
     * Upgrade text shown in contentView; it defaults to "" when the argument is absent.
     */
    public String content;
    public String url;
    public String newVersion;
    /**
     * When true, only forceUpdateButton is shown, so the cancel button is hidden and every update
     * runs in place.
     */
    public boolean isForce;
    /**
     * Set in initViews to the absolute hash of url. It is the id given to registerDownload and the
     * first id given to startDownload, and it is distinct from the package-name hash held in the
     * local of the same name in startUpgrade.
     */
    public long downloadId;

    /**
     * Holds the upgrade text and buttons; it is hidden once the progress or failure panel is
     * shown.
     */
    public View container;
    public TextView contentView;

    public View cancelButton;
    public View updateButton;
    public View forceUpdateButton;

    /**
     * Progress panel; after any download callback, at most one of container, progressContainer and
     * failureContainer is visible.
     */
    public View progressContainer;
    public ProgressBar progressBar;
    public TextView progressSizeView;

    public View failureContainer;
    public View retryButton;

    @Override
    public String getLayoutName() {
        return "lg_fragment_app_upgrade";
    }

    @Override
    public void initViews() {
        // Relies on prepareData having assigned the view fields and on isValidArguments having set
        // url, since url.hashCode() throws on a null url.
        UpgradeLog.logShow(isForce);
        // 生成downloadId
        downloadId = Math.abs(url.hashCode());

        // Force mode offers only the force button; normal mode offers update and cancel.
        if (isForce) {
            forceUpdateButton.setVisibility(View.VISIBLE);

            updateButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        } else {
            forceUpdateButton.setVisibility(View.GONE);

            updateButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        }

        contentView.setText(content);
    }

    @Override
    public void prepareData() {
        container = findViewByName("id_lg_app_upgrade_container");
        contentView = (TextView) findViewByName("id_lg_app_upgrade_content");
        // Lets any link spans in the upgrade text respond to taps.
        contentView.setMovementMethod(new LinkMovementMethod());

        cancelButton = findViewByName("id_lg_app_upgrade_cancel");
        updateButton = findViewByName("id_lg_app_upgrade_update");
        forceUpdateButton = findViewByName("id_lg_app_upgrade_update_force");

        progressContainer = findViewByName("id_lg_app_upgrade_progress_container");
        progressBar = (ProgressBar) findViewByName("id_lg_app_upgrade_progress_bar");
        progressSizeView = (TextView) findViewByName("id_lg_app_upgrade_progress_download_size");

        failureContainer = findViewByName("id_lg_app_upgrade_failure_container");
        retryButton = findViewByName("id_lg_app_upgrade_retry");
    }

    /**
     * Nothing to load, because every value comes from the arguments Bundle.
     */
    @Override
    public void loadData() {
    }

    @Override
    public void bindListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpgradeLog.logCancel();

                // The dialog is closed before the listener hears onCancel; with no model set, the
                // cancel only closes the dialog.
                goBack();
                if (getModel() != null) {
                    getModel().onCancel();
                }
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpgradeLog.logUpdate();

                // Not in place: the upgrade is started, then the dialog closes and onUpgrade is
                // reported.
                startUpgrade(false);
            }
        });
        forceUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpgradeLog.logForceUpdate();

                // In place: the dialog stays open to show download progress.
                startUpgrade(true);
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry reruns the in-place path with a fresh listener, but unlike the other
                // buttons it logs nothing.
                startUpgrade(true);
            }
        });
    }

    private void showProgressPanel() {
        container.setVisibility(View.GONE);
        failureContainer.setVisibility(View.GONE);

        progressContainer.setVisibility(View.VISIBLE);
    }

    private void showFailurePanel() {
        container.setVisibility(View.GONE);
        failureContainer.setVisibility(View.VISIBLE);

        progressContainer.setVisibility(View.GONE);
    }

    @Override
    public boolean isValidArguments(Bundle bundle) {
        // A null bundle leaves the fields unset, so url stays null and the check fails.
        if (bundle != null) {
            isForce = bundle.getBoolean(KEY_IS_FORCE, false);
            content = bundle.getString(KEY_CONTENT, "");
            type = bundle.getString(KEY_TYPE);
            url = bundle.getString(KEY_URL);
            newVersion = bundle.getString(KEY_NEW_VERSION);
        }

        // Only url is required. type and newVersion may be null, and a null type sends
        // startUpgrade down the browser path.
        return !TextUtils.isEmpty(url);
    }

    /**
     * inPlace decides two things: whether a progress listener is attached, and whether the dialog
     * is closed with onUpgrade afterwards.
     */
    private void startUpgrade(boolean inPlace) {
        if ("ApkUrl".equals(type)) {
            final String packageName = getContext().getPackageName();
            // This local shadows the field. It hashes the package name and is only passed as the
            // second id to startDownload, while registration uses this.downloadId from the URL.
            final long downloadId = Math.abs(packageName.hashCode());

            DownloadStatusChangeListener listener = null;
            // Only in-place downloads get a listener. A non-in-place call passes null because its
            // dialog is closed right after.
            if (inPlace) {
                listener = new DownloadStatusChangeListener() {
                    // Cached total size in MB, where 0 means not yet known. A new listener is
                    // built on each call, so every attempt starts from 0.
                    public float totalSize = 0.0f;

                    // Rounds half up to one decimal, for example 12.25 becomes 12.3.
                    private float toOneDecimal(float value) {
                        return new BigDecimal(value).setScale(1, RoundingMode.HALF_UP).floatValue();
                    }

                    @Override
                    public void onIdle() {
                        AdLogger.log(TAG, "onIdle");
                    }

                    @Override
                    public void onDownloadActive(DownloadShortInfo downloadShortInfo, int percent) {
                        AdLogger.log(TAG, "DownloadListenerForBtn onDownloadActive percent:" + percent);

                        // Called on every progress tick, which also hides the failure panel after
                        // a retry.
                        showProgressPanel();

                        float currentSize = 0.0f;

                        if (downloadShortInfo != null) {
                            // 初始化一次就充分了
                            if (totalSize == 0.0f) {
                                // Example: 52428800 total bytes gives 50.0 and 13107200 current
                                // bytes gives 12.5, so the label reads "12.5MB/50.0MB".
                                totalSize = toOneDecimal(downloadShortInfo.totalBytes / 1024.0f / 1024.0f);
                            }
                            currentSize = toOneDecimal(downloadShortInfo.currentBytes / 1024.0f / 1024.0f);
                        }
                        // While the total is unknown (null info or zero bytes), the size label is
                        // left as it is, but the bar still advances by percent.
                        if (totalSize > 0.0f) {
                            progressSizeView.setText(currentSize + "MB/" + totalSize + "MB");
                        }
                        progressBar.setProgress(percent);
                    }

                    @Override
                    public void onDownloadPaused(DownloadShortInfo downloadShortInfo, int percent) {
                        AdLogger.log(TAG, "DownloadListenerForBtn onDownloadPaused");
                    }

                    @Override
                    public void onDownloadFailed(DownloadShortInfo downloadShortInfo) {
                        AdLogger.log(TAG, "DownloadListenerForBtn onDownloadFailed");

                        // The failure panel's retry button calls startUpgrade(true) again.
                        showFailurePanel();
                    }

                    @Override
                    public void onDownloadFinished(DownloadShortInfo downloadShortInfo) {
                        AdLogger.log(TAG, "DownloadListenerForBtn onDownloadFinished");
                    }

                    @Override
                    public void onInstalled(DownloadShortInfo downloadShortInfo) {
                        AdLogger.log(TAG, "DownloadListenerForBtn onInstalled");
                    }

                    @Override
                    public void onDownloadStart(DownloadModel model, DownloadController controller) {
                        AdLogger.log(TAG, "DownloadListenerForBtn onDownloadStart ");

                        // Clears any state left from an earlier attempt before new progress
                        // arrives.
                        progressBar.setProgress(0);
                        progressSizeView.setText("");
                    }
                };
            }
            // Registration and attach happen before permissions are requested, so the listener is
            // in place by the time startDownload runs.
            DownloadManager.getInstance().registerDownload(getActivity(), this.downloadId, url, "", ConfigManager.AppConfig.appName(), newVersion, listener);
            DownloadManager.getInstance().attach(getActivity(), true);

            PermissionFragment.requestPermissions(true, new String[] {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            }, new LGRequestPermissionCallback() {
                @Override
                public void onRequestPermissionResult(List<String> granted, List<String> denied) {
                    // 存储权限均未被拒绝时开始下载
                    if (denied == null || denied.size() <= 0) {
                        DownloadManager.getInstance().startDownload(getActivity(), AppUpgradeFragment.this.downloadId, downloadId, 0L, -1L, "", packageName);
                    }
                }
            });
        } else {
            // Non-APK upgrades are handed to an external browser.
            openBrowser(getContext(), url);
        }

        // Runs for both the APK and browser paths once the upgrade has been started.
        if (!inPlace) {
            goBack();
            if (getModel() != null) {
                getModel().onUpgrade();
            }
        }
    }

    private void openBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Checks that some activity can handle the VIEW intent; without this check startActivity
        // would throw ActivityNotFoundException, so a toast is shown instead.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            ToastUtil.getInstance().show("启动浏览器失败");
        }
    }

    /**
     * Packs the arguments into the Bundle that isValidArguments reads back.
     */
    public static AppUpgradeFragment newInstance(String type, String content, String url,
                                                 String newVersion, boolean isForce, UpgradeListener listener) {
        AppUpgradeFragment fragment = new AppUpgradeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CONTENT, content);
        bundle.putString(KEY_TYPE, type);
        bundle.putString(KEY_URL, url);
        bundle.putBoolean(KEY_IS_FORCE, isForce);
        bundle.putString(KEY_NEW_VERSION, newVersion);
        fragment.setArguments(bundle);
        // The listener becomes the model that receives onCancel and onUpgrade.
        fragment.setModel(listener);
        return fragment;
    }

    public static void show(String type, String content, String url, String newVersion,
                            boolean isForce, UpgradeListener listener) {
        // Wraps the fragment in an UpgradeDialog with Mode.NONE and shows it immediately.
        new UpgradeDialog(newInstance(type, content, url, newVersion, isForce, listener))
                .setMode(UpgradeDialog.Mode.NONE).show();
    }

}
