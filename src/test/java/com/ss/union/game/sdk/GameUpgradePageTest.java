/*
 * Tests the app upgrade page in a MainDialog. An optional upgrade can be cancelled or can open a
 * browser chooser; a forced one shows a failure state, then on retry downloads with progress and
 * hands the file to the installer. One UpgradeListener records every call in order across a test,
 * so each expected list holds all callbacks from every show.
 */
package com.ss.union.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.prilarel.minigame.R;
import com.ss.union.game.sdk.common.dialog.MainDialog;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.upgrade.fragment.AppUpgradeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import lg.sdk.internal.base.impl.core.upgrade.callback.UpgradeListener;

@RunWith(RobolectricTestRunner.class)
public class GameUpgradePageTest {
    Activity activity;
    final List<String> calls = new ArrayList<>();
    final UpgradeListener callback = new UpgradeListener() {
        public void onCancel() {
            calls.add("cancel");
        }

        public void onUpgrade() {
            calls.add("upgrade");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    View page() {
        shadowOf(Looper.getMainLooper()).idle();
        MainDialog dialog = (MainDialog) activity.getFragmentManager().findFragmentByTag("MainDialog");
        // Null means the dialog has closed; idling first lets the close transaction commit.
        return dialog == null ? null : dialog.getView();
    }

    @Test
    public void optionalUpgradeCancelsOrOpensChooser() {
        String url = "https://example.invalid/app";
        // false makes the upgrade optional, so the force button is hidden and cancel is offered.
        AppUpgradeFragment.show("url", "修复若干问题", url, "2.0", false, callback);
        assertEquals(View.GONE, page().findViewById(R.id.id_lg_app_upgrade_update_force).getVisibility());
        page().findViewById(R.id.id_lg_app_upgrade_cancel).performClick();
        assertNull(page());

        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // A resolver for the VIEW intent of the URL must exist for the update click to find an
        // app; the click then starts a chooser wrapping that intent.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        AppUpgradeFragment.show("url", "修复若干问题", url, "2.0", false, callback);
        page().findViewById(R.id.id_lg_app_upgrade_update).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        assertNull(page());
        // "cancel" comes from the first show and "upgrade" from the second.
        assertEquals("[cancel, upgrade]", calls.toString());
    }

    @Test
    public void forcedUpgradeShowsFailureThenRetriesWithProgress() throws Exception {
        // Storage permissions are granted up front so the download is not held up by a permission
        // request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File apk = new File(activity.getCacheDir(), "game-2.0.apk");
        // The URL points at a cache file that does not exist yet, so the first attempt fails and
        // shows the failure container.
        AppUpgradeFragment.show("ApkUrl", "必须更新", Uri.fromFile(apk).toString(), "2.0", true, callback);
        View page = page();
        assertEquals(View.GONE, page.findViewById(R.id.id_lg_app_upgrade_cancel).getVisibility());
        page.findViewById(R.id.id_lg_app_upgrade_update_force).performClick();
        GameDialogPagesTest.waitFor(() -> page.findViewById(R.id.id_lg_app_upgrade_failure_container).getVisibility() == View.VISIBLE);

        try (FileOutputStream out = new FileOutputStream(apk)) {
            // 3250586 / 1048576 ≈ 3.1, the size that both halves of the progress text show once
            // the copy is complete.
            out.write(new byte[3250586]);
        }
        page.findViewById(R.id.id_lg_app_upgrade_retry).performClick();
        TextView size = page.findViewById(R.id.id_lg_app_upgrade_progress_download_size);
        GameDialogPagesTest.waitFor(() -> "3.1MB/3.1MB".equals(size.getText().toString()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.id_lg_app_upgrade_progress_container).getVisibility());
        assertEquals(100, ((ProgressBar) page.findViewById(R.id.id_lg_app_upgrade_progress_bar)).getProgress());
        // A forced upgrade calls neither listener method, even after the download finishes.
        assertEquals("[]", calls.toString());
        // the finished file goes to the package installer
        GameDialogPagesTest.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The copy is saved in the files dir under the app name and version, then shared through
        // the FileProvider authority with read permission only.
        File saved = new File(activity.getFilesDir(), ConfigManager.AppConfig.appName() + "_2.0.apk");
        assertEquals(FileProvider.getUriForFile(activity, "com.prilarel.hamster.fileprovider", saved), install.getData());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags());
    }
}
