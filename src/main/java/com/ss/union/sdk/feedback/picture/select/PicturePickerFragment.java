/*
 * Offers three choices, taking a photo, picking from the album or cancelling, and reports the
 * first two to the PhotoSourceCallback given to setListener. Every choice closes the dialog, and
 * with no listener set, a take or album tap only closes it.
 */
package com.ss.union.sdk.feedback.picture.select;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.ss.union.sdk.base.dialog.BaseFragment;

import sdk.union.core.common.util.ResourceHelper;
import lg.internal.core.module.feedback.picture.select.PhotoSourceCallback;

public class PicturePickerFragment extends BaseFragment {
    public View rootView;
    public View takeButton;
    public View albumButton;
    public View cancelButton;
    public PhotoSourceCallback listener;

    @Override
    public void initViews() {
        // Views are looked up by resource identifier names, and initListeners assumes every one
        // was found.
        rootView = findViewByResId(ResourceHelper.getInstance().getIdentifier("id", "lg_picture_picker_root"));
        albumButton = findViewByResId(ResourceHelper.getInstance().getIdentifier("id", "lg_picture_album"));
        takeButton = findViewByResId(ResourceHelper.getInstance().getIdentifier("id", "lg_picture_take"));
        cancelButton = findViewByResId(ResourceHelper.getInstance().getIdentifier("id", "lg_picture_cancel"));
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        takeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismissDialog, so the listener hears the choice while
                // the picker is still attached.
                if (listener != null) {
                    listener.onTakePhoto();
                }
                dismissDialog();
            }
        });
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAlbum();
                }
                dismissDialog();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        // A tap on the root view closes the picker without calling the listener, the same as
        // cancel.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public boolean isStatusBarLightMode() {
        return true;
    }


    @Override
    public void handleMsg(Message msg) {

    }

    public static PicturePickerFragment newInstance(Bundle data) {
        PicturePickerFragment fragment = new PicturePickerFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return ResourceHelper.getInstance().getLayoutRes("lg_picture_picker_fragment");
    }

    /**
     * Returns this, so it can be chained after newInstance.
     */
    public PicturePickerFragment setListener(PhotoSourceCallback listener) {
        this.listener = listener;
        return this;
    }
}
