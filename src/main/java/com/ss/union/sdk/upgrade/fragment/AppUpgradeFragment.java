/*
 * Shows an in-app upgrade dialog and either downloads the new APK in place or opens the upgrade
 * link in a browser. Arguments in the Bundle decide whether the upgrade is forced (only the force
 * button shows) or optional (update and cancel buttons show). Views must be bound before
 * readArguments and bindListeners run, because both dereference the view fields directly. A forced
 * APK download keeps the fragment open and swaps the main container for a progress panel or a
 * failure panel with retry. Every other path closes the dialog at once and reports through the
 * UpgradeCallback.
 */
package com.ss.union.sdk.upgrade.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.union.sdk.base.dialog.BaseFragment;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.DownloadShortInfo;
import app.util.Logger;
import sdk.union.core.common.util.ResourceHelper;
import lib.union.game.sdk.core.common.util.ToastUtil;
import lib.union.core.config.base.SdkConfig;
import lg.common.sdk.upgrade.dialog.callback.UpgradeCallback;
import lg.common.sdk.upgrade.dialog.event.UpgradeEventReporter;
import lg.common.sdk.upgrade.download.UpgradeDownloader;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class AppUpgradeFragment extends BaseFragment {
    public View containerView;
    public TextView contentText;
    public View cancelButton;
    public View updateButton;
    public View forceUpdateButton;

    public View progressContainer;
    public ProgressBar progressBar;
    public TextView progressSizeText;
    public View failureContainer;
    public View retryButton;

    /**
     * Chooses the button set in readArguments and whether startUpgrade closes the dialog or tracks
     * download progress.
     */
    public boolean forceUpdate;
    public String content;
    public String upgradeType;
    public String url;
    public String newVersion;
    /**
     * The absolute hash of url; it is the id under which the download is bound and started.
     */
    public long urlHash;

    /**
     * Optional; cancel and optional-update clicks check it for null before calling it.
     */
    public UpgradeCallback callback;

    /**
     * Views are looked up by resource name rather than generated ids, so the layout returned by
     * getLayoutId must define every one of these names.
     */
    @Override
    public void bindViews() {
        containerView = findViewByName("id_lg_app_upgrade_container");
        contentText = (TextView) findViewByName("id_lg_app_upgrade_content");
        // Lets links inside the upgrade text respond to taps instead of being inert spans.
        contentText.setMovementMethod(new LinkMovementMethod());
        cancelButton = findViewByName("id_lg_app_upgrade_cancel");
        updateButton = findViewByName("id_lg_app_upgrade_update");
        forceUpdateButton = findViewByName("id_lg_app_upgrade_update_force");

        progressContainer = findViewByName("id_lg_app_upgrade_progress_container");
        progressBar = (ProgressBar) findViewByName("id_lg_app_upgrade_progress_bar");
        progressSizeText = (TextView) findViewByName("id_lg_app_upgrade_progress_download_size");

        failureContainer = findViewByName("id_lg_app_upgrade_failure_container");
        retryButton = findViewByName("id_lg_app_upgrade_retry");
    }

    @Override
    public void readArguments() {
        Bundle args = getArguments();
        // With no Bundle, forceUpdate stays false and the string fields keep their previous
        // values, which for a new instance are null.
        if (args != null) {
            forceUpdate = args.getBoolean("key_is_force", false);
            content = args.getString("key_content", "");
            upgradeType = args.getString("key_type");
            url = args.getString("key_url");
            newVersion = args.getString("key_new_version");

        }

        UpgradeEventReporter.reportShow(forceUpdate);

        // Must come after url is read, since the hash is taken from it.
        urlHash = Math.abs(url.hashCode());
        if (forceUpdate) {
            forceUpdateButton.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        } else {
            forceUpdateButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        }

        contentText.setText(content);
    }

    @Override
    public void bindListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpgradeEventReporter.reportCancelClick();
                // The dialog closes before the callback runs, so the callback sees a dismissed
                // dialog.
                goBack();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpgradeEventReporter.reportUpdateClick();
                startUpgrade(false);
            }
        });

        forceUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpgradeEventReporter.reportForceUpdateClick();
                startUpgrade(true);
            }
        });
        // Retry passes true so the dialog stays open and a fresh progress listener is bound for
        // the new attempt.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUpgrade(true);
            }
        });
    }

    /**
     * Only the Bundle is stored here; all parsing waits for readArguments.
     */
    public static AppUpgradeFragment newInstance(Bundle args) {
        AppUpgradeFragment fragment = new AppUpgradeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return ResourceHelper.getInstance().getLayoutId("lg_fragment_app_upgrade");
    }

    /**
     * Only the "ApkUrl" type downloads through UpgradeDownloader; any other type hands url to a
     * browser.
     */
    public final void startUpgrade(boolean isForceUpgrade) {
        if ("ApkUrl".equals(upgradeType)) {
            String packageName = getContext().getPackageName();
            // Same absolute-hash scheme as urlHash, applied to this app's package name and passed
            // to startDownload.
            long packageHash = Math.abs(packageName.hashCode());

            // Only the forced upgrade shows download progress inside this fragment
            DownloadStatusChangeListener downloadListener = null;
            // The non-forced path closes the dialog right after starting, so it binds a null
            // listener and shows no progress.
            if (isForceUpgrade) {
                downloadListener = new DownloadStatusChangeListener() {
                    // Cached after the first non-zero report so the total is rounded only once per
                    // listener.
                    public float totalSize = 0.00f;

                    @Override
                    public void onDownloadStart(DownloadModel model, DownloadController controller) {
                        Logger.debug("AppUpgradeFragment", "DownloadListenerForBtn onDownloadStart ");
                        progressBar.setProgress(0);
                        progressSizeText.setText("");
                    }

                    @Override
                    public void onDownloadPaused(DownloadShortInfo info, int percent) {
                        Logger.debug("AppUpgradeFragment", "DownloadListenerForBtn onDownloadPaused");
                    }

                    @Override
                    public void onDownloadActive(DownloadShortInfo info, int percent) {
                        Logger.debug("AppUpgradeFragment", "DownloadListenerForBtn onDownloadActive percent:" + percent);
                        showProgress();
                        float currentSize = 0.00f;
                        if (info != null) {
                            // If totalBytes is 0, totalSize stays 0 and is computed again on the
                            // next callback.
                            if (totalSize == 0) {
                                totalSize = roundOneDecimal((float) info.totalBytes / 1024 / 1024);
                            }
                            //current in MB and keep 0.0
                            currentSize = roundOneDecimal((float) info.currentBytes / 1024 / 1024);
                        }
                        // With no known total, only the bar moves and the size text keeps its last
                        // value.
                        if (totalSize > 0) {
                            progressSizeText.setText(currentSize + "MB/" + totalSize + "MB");
                        }
                        progressBar.setProgress(percent);

                    }

                    @Override
                    public void onDownloadFailed(DownloadShortInfo info) {
                        Logger.debug("AppUpgradeFragment", "DownloadListenerForBtn onDownloadFailed");
                        showFailure();
                    }

                    @Override
                    public void onDownloadFinished(DownloadShortInfo info) {
                        Logger.info("AppUpgradeFragment", "DownloadListenerForBtn onDownloadFinished");
                    }

                    @Override
                    public void onInstalled(DownloadShortInfo info) {
                        Logger.debug("AppUpgradeFragment", "DownloadListenerForBtn onInstalled");
                    }

                    @Override
                    public void onIdle() {
                        Logger.debug("AppUpgradeFragment", "onIdle");
                    }

                    // Rounds half-up to one decimal, e.g. 13107200 bytes is 12.5 MB and 52428800
                    // bytes is 50.0 MB, giving "12.5MB/50.0MB".
                    public final float roundOneDecimal(float value) {
                        return new BigDecimal(value).setScale(1, RoundingMode.HALF_UP).floatValue();
                    }
                };
            }

            // Binding under urlHash with the listener must come before startDownload so progress
            // events reach this fragment.
            UpgradeDownloader.getInstance().bind(getActivity(), urlHash, url, "", SdkConfig.getInstance().getAppName(), newVersion, downloadListener);
            UpgradeDownloader.getInstance().setEnabled(getActivity(), true);
            UpgradeDownloader.getInstance().startDownload(getActivity(), urlHash, packageHash, 0L, -1L, "", packageName);
        } else {
            // Non-APK upgrades never show the progress or failure panels.
            openInBrowser(getContext(), url);
        }

        // The forced path skips this, so the dialog stays visible and onUpdate is never called for
        // it.
        if (!isForceUpgrade) {
            goBack();
            if (callback != null) {
                callback.onUpdate();
            }
        }
    }

    @Override
    public void afterInit() {

    }

    @Override
    public void handleMsg(Message msg) {

    }

    /**
     * Uses a chooser so the user picks a browser; if no activity handles the URI, a toast is shown
     * instead of starting anything.
     */
    public final void openInBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Checking resolveActivity first avoids startActivity failing when no app can view the
        // URI.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            ToastUtil.show(context, "启动浏览器失败");
        }
    }

    public void setCallback(UpgradeCallback callback) {
        this.callback = callback;
    }

    /**
     * Called on every active-download callback, so repeated calls just set the same visibilities
     * again.
     */
    public final void showProgress() {
        containerView.setVisibility(View.GONE);

        failureContainer.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Hides progress and shows the retry panel; the main container stays hidden.
     */
    private void showFailure() {
        containerView.setVisibility(View.GONE);

        failureContainer.setVisibility(View.VISIBLE);
        progressContainer.setVisibility(View.GONE);
    }
}
