/*
 * Each method builds a page's fragment, gives it its arguments in a Bundle plus its callback, and
 * shows it through FragmentFactory.show with an animation type. The photo source sheet slides in
 * from the bottom, the picture wall has no animation, and the leave-message and SDK params pages
 * come in from the right. All methods are static and keep no state.
 */
package lg.internal.core.module.ui.page;

import android.app.Activity;
import android.os.Bundle;

import com.ss.union.sdk.debug.automatic_detection.ui.LGAutomaticDetectionSdkParamsListFragment;
import com.ss.union.sdk.feedback.fragment.LGFeedbackLeaveMessageFragment;
import com.ss.union.sdk.feedback.picture.select.PicturePickerFragment;
import com.ss.union.sdk.feedback.picture.wall.PictureWallFragment;

import java.util.ArrayList;

import lg.internal.core.module.feedback.picture.select.PhotoSourceCallback;
import lg.internal.core.module.feedback.picture.wall.PhotoPickerCallback;
import lg.union.sdk.module.dialog.flow.DialogAnimation;
import lg.union.sdk.module.dialog.flow.FragmentFactory;
import lib.shared.base.feature.photo.album.model.PhotoPickerOptions;

/**
 * Opens the feedback and debug pages that other pages lead to, each in a MainDialog of its own.
 */
public class PageLauncher {

    /** The take-photo / album sheet. */
    public static void chooseSource(Activity activity, PhotoSourceCallback callback) {
        // The sheet gets an empty Bundle; its only input is the callback set through setListener.
        FragmentFactory.show(activity, PicturePickerFragment.newInstance(new Bundle()).setListener(callback), DialogAnimation.AnimationType.BOTTOM.value);
    }

    /** The picture wall at options.position; deletions allowed when options.editable. */
    public static void showDetail(Activity activity, PhotoPickerOptions options, PhotoPickerCallback callback) {
        Bundle bundle = new Bundle();
        // The paths are copied into a new ArrayList because putStringArrayList takes only an
        // ArrayList, whatever list type options.paths is.
        bundle.putStringArrayList("picture_paths", new ArrayList<>(options.paths));
        bundle.putInt("init_position", options.position);
        bundle.putBoolean("show_delete", options.editable);
        PictureWallFragment fragment = PictureWallFragment.newInstance(bundle);
        // The callback is added before the wall is shown, so it is in place before the wall can
        // close.
        fragment.addCallback(callback);
        FragmentFactory.show(activity, fragment, DialogAnimation.AnimationType.NONE.value);
    }

    public static void openLeaveMessage(Activity activity, Bundle bundle, Runnable onDone) {
        LGFeedbackLeaveMessageFragment fragment = LGFeedbackLeaveMessageFragment.newInstance(bundle);
        // onDone is handed to the fragment as its success callback before the page is shown.
        fragment.setSuccessCallback(onDone);
        FragmentFactory.show(activity, fragment, DialogAnimation.AnimationType.RIGHT.value);
    }

    public static void openSdkParams(Activity activity) {
        // The params page takes no arguments, so it gets an empty Bundle.
        FragmentFactory.show(activity, LGAutomaticDetectionSdkParamsListFragment.newInstance(new Bundle()), DialogAnimation.AnimationType.RIGHT.value);
    }
}
