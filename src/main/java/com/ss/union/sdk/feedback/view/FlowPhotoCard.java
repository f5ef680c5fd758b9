/*
 * Renders at most the first three photo paths as a row of image views and hides itself when there
 * is nothing to show. setData trims the input with clipData, copies it into mPaths and rebuilds
 * the row through updateData. Tapping an image opens a read-only detail page at its index, reading
 * from the same mPaths. initView must run before setData, because updateData uses the container
 * that initView binds.
 */
package com.ss.union.sdk.feedback.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Keep;

import sdk.union.core.base.util.ActivityUtils;
import sdk.union.core.common.util.ResourceHelper;
import lg.internal.core.module.ui.page.PageLauncher;
import lib.shared.base.feature.photo.album.loader.ImageLoader;
import lib.shared.base.feature.photo.album.model.PhotoPickerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示照片的card，最多展示前3张
 */
@Keep
public class FlowPhotoCard extends AddPhotoCard {
    public FlowPhotoCard(Context context) {
        this(context, null);
    }

    public FlowPhotoCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowPhotoCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

    }

    /**
     * Keeps at most three paths: five paths give a subList view of indices 0 to 2, while null,
     * empty or up to three paths come back as the same list.
     */
    public List<String> clipData(List<String> paths) {
        if (paths != null && !paths.isEmpty()) {
            if (paths.size() > 3) {
                return paths.subList(0, 3);
            }
        }
        return paths;
    }

    /**
     * Holds the paths currently shown; jumpToDetail hands this list to the detail page, so its
     * indices match the click positions.
     */
    public ArrayList<String> mPaths = new ArrayList<>();

    @Override
    public void initView() {
        mllContainer = (LinearLayout) findViewById(ResourceHelper.getInstance().getId("id", "lg_feedback_photo_container"));
    }

    public void setData(List<String> paths) {
        // Clearing first makes each call replace, not append to, the shown photos; null input
        // leaves the list empty and hides the card.
        mPaths.clear();
        if (paths != null) {
            mPaths.addAll(clipData(paths));
        }
        updateData(mPaths);
    }

    private void updateData(List<String> paths) {
        if (paths != null && !paths.isEmpty()) {
            setVisibility(View.VISIBLE);
            // Old image views are dropped before the rebuild so repeated setData calls don't stack
            // rows.
            mllContainer.removeAllViews();
            for (int i = 0; i < paths.size(); i++) {
                String path = paths.get(i);
                ImageView imageView = getImageView(getContext(), false);
                // Copied into a final local so each listener keeps its own position.
                final int index = i;
                imageView.setOnClickListener(antiShake(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToDetail(index);
                    }
                }));
                ImageLoader.load(imageView, path);
                // Only images after the first get the start margin, so there are gaps between
                // images but none before the first.
                if (i != 0) {
                    setMarginStart(imageView, MARGIN_START_OF_PHOTO);
                }
                mllContainer.addView(imageView);
            }
        } else {
            mllContainer.removeAllViews();
            setVisibility(View.GONE);
        }
    }

    private void jumpToDetail(int index) {
        PhotoPickerOptions options = new PhotoPickerOptions();
        options.paths = mPaths;
        options.position = index;
        options.editable = false;
        // With no Activity behind the view's context, the tap does nothing.
        Activity activity = ActivityUtils.findActivity(getContext());
        if (activity != null) {
            PageLauncher.showDetail(activity, options, this);
        }
    }
}
