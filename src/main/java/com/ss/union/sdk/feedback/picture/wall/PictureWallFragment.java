/*
 * Shows a full-screen pager of picture paths taken from the arguments, starting at
 * "init_position", with an optional delete button. Deleting moves the visible page's path from
 * picturePaths to deletedPaths and rebuilds the pager. When the fragment is destroyed, each
 * registered PhotoPickerCallback receives both lists. As a page becomes primary, the adapter
 * records it and schedules a delayed check that picks an opaque or translucent colour for the
 * indicator bar from the image's height. The arguments must be set before onCreate, and a missing
 * or empty path list makes it go back at once.
 */
package com.ss.union.sdk.feedback.picture.wall;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ss.union.sdk.base.dialog.BaseFragment;

import lib.game.core.common.util.DisplayUtils;
import sdk.union.core.common.util.ResourceHelper;
import lg.internal.core.module.feedback.picture.wall.PhotoPickerCallback;
import game.sdk.core.ui.util.PxUtils;

import java.util.ArrayList;
import java.util.List;

public class PictureWallFragment extends BaseFragment {
    /**
     * Resolved once when the class loads. It is the view-tag key under which each page's ImageView
     * keeps its path, so deleteCurrentPicture can tell which path is on screen.
     */
    public static final int pictureTagId;

    static {
        pictureTagId = ResourceHelper.getInstance().getIdentifier("id", "lg_feedback_picture_wall_picture_id");
    }

    /**
     * onCreate replaces this with the argument list, and initViews passes the same list object to
     * the adapter, so a removal here also shows in the adapter.
     */
    public List<String> picturePaths = new ArrayList<>();
    public List<String> deletedPaths = new ArrayList<>();
    public List<PhotoPickerCallback> callbacks = new ArrayList<>();
    public int initPosition = 0;
    public ViewPager viewPager;
    public PictureAdapter adapter;
    public View indicatorBar;
    public View backButton;
    public View deleteButton;
    public TextView indicatorText;
    /**
     * currentView and currentPosition are set by setPrimaryItem; the position stays -1 until some
     * page has become primary.
     */
    public Object currentView;
    /**
     * Holds only the latest scheduled background check, so a new one can cancel the previous one.
     */
    public Runnable pendingTask = null;
    public int currentPosition = -1;
    public boolean showDelete = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        // Missing arguments or an empty path list go back early and leave the other fields at
        // their defaults.
        if (data == null) {
            goBack();
            return;
        }
        picturePaths = data.getStringArrayList("picture_paths");
        if (picturePaths == null || picturePaths.isEmpty()) {
            // A null list is swapped for an empty one, so later size() calls in this class still
            // work.
            picturePaths = new ArrayList<>();
            goBack();
            return;
        }
        if (data.containsKey("status_color")) {
            int i = data.getInt("status_color", Color.parseColor("#ffffff"));
        }
        initPosition = data.getInt("init_position", 0);
        // The delete button stays hidden unless "show_delete" is true.
        showDelete = data.getBoolean("show_delete", false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Callers get the final remaining and deleted lists only once, when the wall is destroyed.
        notifyCallbacks();
    }

    // 把剩余的和已删除的图片回调出去
    public void notifyCallbacks() {
        // The try wraps the whole loop, so an exception from one callback skips the callbacks
        // after it and is only printed.
        try {
            for (PhotoPickerCallback callback : callbacks) {
                callback.onResult(picturePaths, deletedPaths);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void deleteCurrentPicture() {
        if (currentView instanceof View) {
            try {
                View v = (View) currentView;
                ViewHolder holder = new ViewHolder(v);
                if (ViewHolder.getImage(holder) != null) {
                    // remove drops the first equal string, so with two identical paths only one
                    // entry moves to deletedPaths per delete.
                    String path = (String) ViewHolder.getImage(holder).getTag(pictureTagId);
                    picturePaths.remove(path);
                    deletedPaths.add(path);
                    if (picturePaths == null || picturePaths.isEmpty()) {
                        // Deleting the last picture closes the wall.
                        goBack();
                    } else {
                        if (currentPosition != -1) {
                            // With 3 pictures and index 1 showing, the delete leaves a size of 2,
                            // so the label reads "2/2".
                            updateIndicator(currentPosition);
                        }
                        // getItemPosition returns POSITION_NONE, so this rebuilds every page
                        // against the shortened list.
                        adapter.updatePaths(picturePaths);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void setBlackBackground() {
        int color = Color.parseColor("#000000");
        indicatorBar.setBackgroundColor(color);
    }

    public final void setTranslucentBackground() {
        // The same black as above with alpha B2 out of FF, so the content behind the bar shows
        // through.
        int color = Color.parseColor("#B2000000");
        indicatorBar.setBackgroundColor(color);
    }

    @Override
    public void initViews() {
        viewPager = (ViewPager) findViewByResId(ResourceHelper.getInstance().getIdentifier("id", "lg_picture_wall_viewpager"));
        indicatorBar = findViewByResId(ResourceHelper.getInstance().getIdentifier("id", "lg_picture_wall_indicator_bar"));
        backButton = findViewByResId(ResourceHelper.getInstance().getIdentifier("id", "lg_feedback_wall_back"));
        deleteButton = findViewByResId(ResourceHelper.getInstance().getIdentifier("id", "lg_feedback_wall_delete"));
        indicatorText = (TextView) findViewByResId(ResourceHelper.getInstance().getIdentifier("id", "lg_feedback_wall_tv_indicator"));
        adapter = new PictureAdapter(picturePaths);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        if (indicatorBar.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) indicatorBar.getParent();
            // The status-bar padding goes on the bar's parent, not on the bar itself.
            applyStatusBarPadding(parent);
        }
        // The label is set directly because setCurrentItem reports no page change when the start
        // position is 0.
        updateIndicator(initPosition);
        viewPager.setCurrentItem(initPosition);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrentPicture();
            }
        });
        if (showDelete) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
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
    public String getStatusBarColor() {
        return "#B2000000";
    }

    @Override
    public boolean isStatusBarLightMode() {
        return false;
    }

    @Override
    public void handleMsg(Message msg) {
    }

    public static PictureWallFragment newInstance(Bundle data) {
        PictureWallFragment fragment = new PictureWallFragment();
        fragment.setArguments(data);
        return fragment;
    }

    public void addCallback(PhotoPickerCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public int getLayoutId() {
        return ResourceHelper.getInstance().getLayoutRes("lg_feedback_fragment_picture_wall");
    }

    @SuppressLint("SetTextI18n")
    public final void updateIndicator(int index) {
        // Index 0 of 3 paths shows "1/3".
        indicatorText.setText((index + 1) + "/" + picturePaths.size());
    }

    public class PictureAdapter extends PagerAdapter {
        public List<String> paths;

        public PictureAdapter(List<String> paths) {
            // Keeps the caller's list reference rather than a copy; updatePaths swaps it.
            this.paths = paths;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int layoutId = ResourceHelper.getInstance().getLayoutRes("lg_feedback_picture_wall_item");
            View v = LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
            container.addView(v);
            bindView(v, paths.get(position));
            return v;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager can call this repeatedly for the same page, and each call reschedules the
            // background check, which cancels the pending one.
            super.setPrimaryItem(container, position, object);
            currentView = object;
            currentPosition = position;
            if (object instanceof View) {
                scheduleBackgroundCheck((View) object);
            }
        }

        // 加载失败时显示重新加载按钮
        public final void loadImage(final ViewHolder holder, final String path) {
            RequestBuilder<Drawable> request = Glide.with(ViewHolder.getImage(holder)).load(path);
            request.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    ViewHolder.getReloadContainer(holder).setVisibility(View.VISIBLE);
                    ViewHolder.getReloadContainer(holder).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewHolder.getReloadContainer(holder).setVisibility(View.GONE);
                            loadImage(holder, path);
                        }
                    });
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    ViewHolder.getReloadContainer(holder).setVisibility(View.GONE);
                    return false;
                }
            });
            request.into(ViewHolder.getImage(holder));
        }

        public final void bindView(View view, String path) {
            ViewHolder holder = new ViewHolder(view);
            // Storing the path on the ImageView is what lets deleteCurrentPicture find it later
            // from currentView.
            ViewHolder.getImage(holder).setTag(pictureTagId, path);
            loadImage(holder, path);
        }

        public void updatePaths(List<String> paths) {
            this.paths = paths;
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Not cached on the view; every use builds a new holder by looking the children up again.
     */
    public static class ViewHolder {

        public ImageView image;
        public RelativeLayout reloadContainer;

        public ViewHolder(View v) {
            image = v.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_feedback_wall_iv_detail"));
            reloadContainer = v.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_container_reload"));
        }

        /**
         * A view that has not been laid out yet reports 0.
         */
        public int getImageHeight() {
            return image.getHeight();
        }

        public static ImageView getImage(ViewHolder holder) {
            return holder.image;
        }

        public static RelativeLayout getReloadContainer(ViewHolder holder) {
            return holder.reloadContainer;
        }
    }


    // 图片高度加 100dp 仍小于屏幕高度时用不透明背景，否则用半透明背景
    public final void scheduleBackgroundCheck(final View view) {
        if (view == null) {
            return;
        }
        // Only the latest check runs, because the previous pending task is removed before a new
        // one is posted.
        if (pendingTask != null) {
            view.removeCallbacks(pendingTask);
        }
        pendingTask = new Runnable() {
            @Override
            public void run() {
                try {
                    pendingTask = null;
                    ViewHolder holder = new ViewHolder(view);
                    int imageHeight = holder.getImageHeight();
                    // Image 1200 px plus 100 dp at density 3 (300 px) gives 1500; on a 2000 px
                    // screen that is less, so the bar is black. An 1800 px image gives 2100, so
                    // the bar is translucent.
                    if (imageHeight + PxUtils.dpToPx(100.0F) < DisplayUtils.getScreenHeight(getContext())) {
                        setBlackBackground();
                    } else {
                        setTranslucentBackground();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The height is read 200 ms after the page becomes primary, so a new page can be measured
        // after layout instead of reporting 0.
        view.postDelayed(pendingTask, 200);
    }
}
