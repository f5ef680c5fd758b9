/*
 * Shows a row of square photo slots for a feedback form, ending with an "add" placeholder, and
 * keeps each slot's load and compression state in an ImageInfo entry in imageInfos. Tapping an
 * empty slot offers camera or album and binds an ImageLoader to that slot. When its image shows,
 * the slot is marked displayed and a new placeholder is appended, up to maxPhotoCount. Tapping a
 * filled slot opens a viewer whose onResult rebuilds the row from the paths it kept. Compression
 * callbacks update the slot flags; once no displayed slot is still compressing, posted runnables
 * pass the combined outcome to every CompressResultListener.
 */
package com.ss.union.sdk.feedback.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sdk.union.core.base.util.ActivityUtils;
import app.util.Logger;
import sdk.union.core.common.util.ResourceHelper;
import game.sdk.core.ui.util.PxUtils;
import sdk.base.core.common.util.KeyboardUtils;
import lib.base.core.feature.media.photo.loader.ImageLoadCallback;
import lib.base.core.feature.media.photo.loader.ImageLoader;
import lg.internal.core.module.feedback.picture.select.PhotoSourceCallback;
import lg.internal.core.module.feedback.picture.wall.PhotoPickerCallback;
import lib.shared.base.feature.photo.album.model.PhotoPickerOptions;
import sdk.union.core.module.common.widget.ToastHelper;
import lib.game.core.main.app.ui.ThreadHelper;
import lg.internal.core.module.ui.page.PageLauncher;
import sdk.union.core.base.ui.config.density.DensityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Keep
public class AddPhotoCard extends CardView implements PhotoPickerCallback {

    /**
     * Holds the slot views in the same order as imageInfos; addPhotoView, removePhotoView and
     * updateData keep the two in step.
     */
    public LinearLayout mllContainer;
    /**
     * One entry per slot in display order. Each entry starts as a placeholder and becomes
     * displayed when its image shows.
     */
    public List<ImageInfo> imageInfos = new CopyOnWriteArrayList<>();
    /**
     * Told the outcome once compression settles; each notification iterates over an array copy, so
     * a listener may remove itself while it is called.
     */
    public List<CompressResultListener> compressResultListeners = new ArrayList<>();
    public static final int MAX_PHOTO_COUNT = 3;
    /**
     * In dp; converted to pixels by setMarginStart.
     */
    public static final int MARGIN_START_OF_PHOTO = 8;

    /**
     * Upper bound on slots, placeholder included; read from the maxPhotoCount attribute in init,
     * otherwise 3.
     */
    public int maxPhotoCount = MAX_PHOTO_COUNT;

    public enum CompressResult {
        COMPRESSING,
        SUCCESS,
        FAIL
    }

    public AddPhotoCard(Context context) {
        this(context, null);
    }


    public AddPhotoCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddPhotoCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            TypedArray typedArray = null;
            try {
                // Any failure while reading the attributes is printed and leaves maxPhotoCount at
                // its default.
                typedArray = context.obtainStyledAttributes(attrs, ResourceHelper.getInstance().getStyleable("AddPhotoCard"), defStyle, 0);
                maxPhotoCount = typedArray.getInt(ResourceHelper.getInstance().getStyleableIndex("AddPhotoCard_maxPhotoCount"), MAX_PHOTO_COUNT);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (typedArray != null) {
                    typedArray.recycle();
                }
            }
        }
    }

    @Override
    public String getLayoutName() {
        return "lg_feedback_card_add_photo";
    }

    @Override
    public void initData() {
        super.initData();
        // initData runs before initView from onFinishInflate, so the list is empty when the first
        // placeholder is added.
        imageInfos = new CopyOnWriteArrayList<>();
    }

    @Override
    public void initView() {
        super.initView();
        mllContainer = findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_feedback_photo_container"));
        // The row starts with a single placeholder slot.
        addPhotoView();
    }

    private void addPhotoView() {
        // The placeholder counts toward the limit: with a limit of 3 and three displayed photos,
        // no placeholder is added.
        if (imageInfos.size() >= maxPhotoCount) {
            return;
        }
        int placeHolderIndex = imageInfos.size();
        ImageView imageView = getImageView(getContext(), true);
        // Only slots after the first get the 8 dp gap, so the row starts flush with the container.
        if (placeHolderIndex != 0) {
            setMarginStart(imageView, MARGIN_START_OF_PHOTO);
        }
        ImageInfo imageInfo = new ImageInfo(imageView);
        imageInfos.add(imageInfo);
        mllContainer.addView(imageView);
        notifyDataChanged();
    }

    private void notifyDataChanged() {
        for (int i = 0; i < imageInfos.size(); i++) {
            ImageInfo imageInfo = imageInfos.get(i);
            // Every call replaces the click listener on every slot, wrapped in antiShake; each
            // listener captures its own ImageInfo, so clicks act on the tapped slot.
            imageInfo.getImageView().setOnClickListener(antiShake(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        onImageInfoClick(imageInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }));
        }
    }

    private void onImageInfoClick(ImageInfo imageInfo) {
        // Hides the keyboard from the root's focused child before another page opens over the
        // form.
        View rootView = getRootView();
        if (rootView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) rootView;
            KeyboardUtils.hideKeyboard(getContext(), viewGroup.getFocusedChild());
        }
        // A displayed slot opens the viewer; an undisplayed one, the placeholder, opens the source
        // chooser.
        if (imageInfo.isDisplayed()) {
            ArrayList<String> paths = getPaths();
            // Empty when no slot has a compressed or original file yet.
            if (paths.isEmpty()) {
                ToastHelper.getInstance().show("请先选择图片");
                return;
            }
            PhotoPickerOptions option = new PhotoPickerOptions();
            option.paths = paths;
            // Index of the tapped slot in imageInfos, used as the viewer's starting position.
            option.position = getImageInfoIndex(imageInfo);
            option.editable = true;
            Activity activity = ActivityUtils.findActivity(getContext());
            // Without an Activity, the tap does nothing.
            if (activity != null) {
                PageLauncher.showDetail(activity, option, this);
            }
        } else {
            PageLauncher.chooseSource(ActivityUtils.findActivity(getContext()), new PhotoSourceCallback() {
                @Override
                public void onTakePhoto() {
                    // Each choice builds a new loader bound to this slot's view, so the result
                    // fills the tapped slot.
                    ImageLoader loader = getCommonLoader(imageInfo);
                    loader.takePhoto();
                }

                @Override
                public void onAlbum() {
                    ImageLoader loader = getCommonLoader(imageInfo);
                    loader.pickFromAlbum();
                }
            });
        }
    }

    /**
     * Returns a loader whose callbacks write results into this one ImageInfo; display and
     * compression are reported separately.
     */
    private ImageLoader getCommonLoader(ImageInfo imageInfo) {
        ImageLoader loader = ImageLoader.of(imageInfo.getImageView());
        loader.setCallback(new ImageLoadCallback() {
            @Override
            public void onOriginalLoaded(File file) {
                super.onOriginalLoaded(file);
                // Kept so getPaths, onResult and the under-5 MB fallback in getCompressFiles can
                // use the original file.
                imageInfo.setOriginalFile(file);
                log("加载原图成功:" + file.getAbsolutePath());
            }

            @Override
            public void onDisplayed() {
                super.onDisplayed();
                // Marking the slot displayed first makes addPhotoView count it as a photo. A new
                // placeholder is then appended unless the row is full.
                imageInfo.setDisplayed(true);
                addPhotoView();
                log("展示图片成功:");
            }

            @Override
            public void onCompressStart() {
                // Set before super.onCompressStart() so any state read during it already reports
                // COMPRESSING.
                imageInfo.setCompressing(true);
                super.onCompressStart();
                log("压缩开始:");

            }

            @Override
            public void onCompressed(File file) {
                super.onCompressed(file);
                // Clears compressing before the check, so getCompressResult no longer reports
                // COMPRESSING for this slot.
                imageInfo.setCompressing(false).setCompressedFile(file).setCompressSuccess(true);
                log("压缩成功:" + file.getAbsolutePath());
                checkCompressFinished();

            }

            @Override
            public void onCompressFailed(Throwable e) {
                super.onCompressFailed(e);
                // The error is stored so getCompressExceptions can collect it when the overall
                // result is FAIL.
                imageInfo.setCompressing(false).setCompressSuccess(false).compressError = e;
                log("压缩失败:");
                checkCompressFinished();

            }

            @Override
            public void onDisplayFailed(Throwable errorInfo) {
                super.onDisplayFailed(errorInfo);
                ToastHelper.getInstance().show(errorInfo.getMessage());
                log("展示图片失败:" + errorInfo.getMessage());
            }

            @Override
            public void onLoadFailed(String errorMessage, @Nullable Throwable errorInfo) {
                super.onLoadFailed(errorMessage, errorInfo);
                // An empty message shows no toast, but it is still logged.
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastHelper.getInstance().show(errorMessage);
                }
                log("加载原图失败:" + errorMessage);
            }


        });
        return loader;
    }

    /**
     * Listeners hear once no slot is still compressing: SUCCESS or FAIL.
     */
    private void checkCompressFinished() {
        // COMPRESSING notifies no one; a later compression callback repeats the check.
        CompressResult compressResult = getCompressResult();
        if (compressResult == CompressResult.SUCCESS) {
            onCompressSuccess(getCompressFiles());
        } else if (compressResult == CompressResult.FAIL) {
            onCompressFail(getCompressExceptions());
        }
    }

    private void log(String text) {
        Logger.debug("feedback", text);
    }

    /**
     * Compares by identity and returns 0 when the entry is absent.
     */
    private int getImageInfoIndex(ImageInfo imageInfo) {
        for (int i = 0; i < imageInfos.size(); i++) {
            if (imageInfos.get(i) == imageInfo) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Removes a slot's view and entry, makes the new first slot flush, and appends a placeholder
     * if the row had been full.
     */
    private void removePhotoView(ImageInfo imageInfo) {
        mllContainer.removeView(imageInfo.getItemView());
        boolean shouldAdd = true;
        int count = imageInfos.size();
        if (count > 0) {
            //最后一项已展示图片时说明没有占位项，删除后需要补回
            ImageInfo lastInfo = imageInfos.get(imageInfos.size() - 1);
            // shouldAdd is false when the last slot was displayed, which means the row was full
            // and had no placeholder. That case triggers addPhotoView below.
            shouldAdd = !lastInfo.isDisplayed();
        }
        imageInfos.remove(imageInfo);
        if (imageInfos.size() > 0) {
            View view = imageInfos.get(0).getItemView();
            // The removed slot may have been the first, so the new first slot loses its start
            // margin.
            setMarginStart(view, 0);
        }
        if (!shouldAdd) {
            addPhotoView();
        }
    }

    /**
     * Replaces the list and rebuilds the container from it: first view flush, later views 8 dp
     * apart, then a trailing placeholder if the limit allows.
     */
    private void updateData(List<ImageInfo> imageInfos) {
        this.imageInfos = imageInfos;
        // Views are removed before they are re-added, so a view already in the container is not
        // added twice.
        mllContainer.removeAllViews();
        if (imageInfos == null || imageInfos.isEmpty()) {
            this.addPhotoView();
            return;
        }
        for (int i = 0; i < this.imageInfos.size(); i++) {
            ImageInfo imageInfo = this.imageInfos.get(i);
            if (i == 0) {
                setMarginStart(imageInfo.getItemView(), 0);
            } else {
                setMarginStart(imageInfo.getItemView(), MARGIN_START_OF_PHOTO);
            }
            mllContainer.addView(imageInfo.getItemView());
        }
        // addPhotoView also rebinds click listeners, so the rebuilt slots react to taps.
        addPhotoView();
    }

    @Override
    public void onResult(List<String> resultList, List<String> wait2DeleteList) {
        // Rebuilds the row only when the viewer reports deletions.
        if (resultList != null && !wait2DeleteList.isEmpty()) {
            CopyOnWriteArrayList<ImageInfo> keptImages = new CopyOnWriteArrayList<>();
            for (ImageInfo imageInfo : imageInfos) {
                // A missing file maps to an empty string, so the slot matches only if the result
                // list contains one.
                String originalPath = imageInfo.getOriginalFile() != null ? imageInfo.getOriginalFile().getAbsolutePath() : "";
                String compressPath = imageInfo.getCompressedFile() != null ? imageInfo.getCompressedFile().getAbsolutePath() : "";
                // A slot is kept if either of its paths is still listed. The placeholder has no
                // files and is dropped; updateData appends a fresh one.
                if (resultList.contains(originalPath) || resultList.contains(compressPath)) {
                    keptImages.add(imageInfo);
                }
            }
            updateData(keptImages);
        }
    }

    /**
     * 是否包含图片
     */
    public boolean containsPicture() {
        for (ImageInfo info : imageInfos) {
            if (info != null && info.isDisplayed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取压缩结果
     */
    public CompressResult getCompressResult() {
        // Undisplayed slots, such as the placeholder, are ignored.
        boolean hasSucceed = false;
        for (ImageInfo imageInfo : imageInfos) {
            if (imageInfo.isDisplayed()) {
                if (imageInfo.isCompressing()) {
                    // Any displayed slot still compressing decides the result at once.
                    return CompressResult.COMPRESSING;
                }
                hasSucceed = hasSucceed || imageInfo.isCompressSuccess();
            }
        }
        // SUCCESS needs at least one displayed slot that compressed successfully; otherwise FAIL,
        // including when nothing is displayed. Example: slot 1 succeeded, slot 2 failed, slot 3 is
        // a placeholder gives SUCCESS.
        return hasSucceed ? CompressResult.SUCCESS : CompressResult.FAIL;
    }

    /**
     * 获取压缩后的文件
     */
    public List<File> getCompressFiles() {
        List<File> resultFiles = new ArrayList<File>();
        // Returns an empty list while compression is running or when the result is FAIL.
        if (getCompressResult() != CompressResult.SUCCESS) {
            return resultFiles;
        }
        for (ImageInfo imageInfo : imageInfos) {
            if (!imageInfo.isDisplayed()) {
                continue;
            }
            // Example: under SUCCESS, a slot that failed compression with a 3 MB original still
            // contributes that original; with a 6 MB original it contributes nothing.
            if (imageInfo.isCompressSuccess()) {
                resultFiles.add(imageInfo.getCompressedFile());
            } else if (imageInfo.getOriginalFile() != null
                    && imageInfo.getOriginalFile().length() < 5242880L) {
                //压缩失败时，小于 5MB 的原图直接使用
                resultFiles.add(imageInfo.getOriginalFile());
            }
        }
        return resultFiles;
    }


    /**
     * 重置
     */
    public void reset() {
        // Posted through ThreadHelper; updateData with an empty list leaves the row with one
        // placeholder.
        ThreadHelper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                updateData(new ArrayList<ImageInfo>());
            }
        });
    }

    public void onCompressSuccess(final List<File> fileList) {
        ThreadHelper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Iterates over an array copy because the one-shot wrappers from
                    // asyncWaitCompressResult remove themselves during onSuccess. If a listener
                    // throws, the remaining listeners are skipped without notice.
                    CompressResultListener[] callback = compressResultListeners.toArray(new CompressResultListener[0]);
                    for (CompressResultListener listener : callback) {
                        listener.onSuccess(fileList);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    public void onCompressFail(final List<Throwable> errorList) {
        ThreadHelper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Same array copy and exception handling as onCompressSuccess.
                    CompressResultListener[] callback = compressResultListeners.toArray(new CompressResultListener[0]);
                    for (CompressResultListener listener : callback) {
                        listener.onFail(errorList);
                    }
                } catch (Exception e) {

                }
            }
        });

    }

    public List<Throwable> getCompressExceptions() {
        ArrayList<Throwable> throwables = new ArrayList<>();
        // Empty unless the result is FAIL; a FAIL caused by no displayed slots also yields an
        // empty list.
        if (getCompressResult() != CompressResult.FAIL) {
            return throwables;
        }
        for (ImageInfo imageInfo : imageInfos) {
            if (!imageInfo.isDisplayed()) {
                continue;
            }
            // A displayed slot that has stopped compressing without success counts as failed.
            if (!imageInfo.isCompressSuccess() && !imageInfo.isCompressing()) {
                //说明压缩失败
                throwables.add(imageInfo.getCompressError());
            }
        }
        return throwables;
    }

    /**
     * If compression has settled, calls back at once on the caller's thread. Otherwise it
     * registers a one-shot wrapper that the posted notifiers call later.
     */
    public void asyncWaitCompressResult(@NonNull final CompressResultListener listener) {
        CompressResult result = getCompressResult();
        if (result == CompressResult.SUCCESS) {
            listener.onSuccess(getCompressFiles());
        } else if (result == CompressResult.FAIL) {
            listener.onFail(getCompressExceptions());
        } else {
            //进行监听
            addCompressListener(new CompressResultListener() {
                @Override
                public void onSuccess(List<File> fileList) {
                    //回调后移除监听
                    try {
                        // Unregisters before forwarding, so the caller hears at most one outcome.
                        compressResultListeners.remove(this);
                    } catch (Exception e) {

                    }
                    listener.onSuccess(fileList);
                }

                @Override
                public void onFail(List<Throwable> errorList) {
                    //回调后移除监听
                    try {
                        compressResultListeners.remove(this);
                    } catch (Exception e) {

                    }
                    listener.onFail(errorList);
                }
            });
        }
    }

    public void addCompressListener(CompressResultListener listener) {
        // Null listeners are ignored.
        if (listener != null) {
            this.compressResultListeners.add(listener);
        }
    }

    public interface CompressResultListener {

        void onSuccess(List<File> fileList);

        void onFail(List<Throwable> errorList);
    }

    /**
     * Per-slot state. The flags move from placeholder to displayed, then compressing, then either
     * compressSuccess with compressedFile or compressError.
     */
    public class ImageInfo {
        public View itemView;
        public ImageView imageView;
        public File originalFile;
        public File compressedFile;
        public boolean compressing = false;
        public boolean compressSuccess = false;
        public boolean displayed = false;
        public Throwable compressError = null;

        public ImageInfo(View itemView) {
            this.itemView = itemView;
            // The item view is the ImageView itself, so any view passed in must be an ImageView.
            this.imageView = (ImageView) itemView;
        }

        public View getItemView() {
            return itemView;
        }

        public ImageView getImageView() {
            return imageView;
        }

        public File getOriginalFile() {
            return originalFile;
        }

        public ImageInfo setOriginalFile(File originalFile) {
            this.originalFile = originalFile;
            return this;
        }

        public File getCompressedFile() {
            return compressedFile;
        }

        public ImageInfo setCompressedFile(File compressedFile) {
            this.compressedFile = compressedFile;
            return this;
        }

        public boolean isCompressing() {
            return compressing;
        }

        public ImageInfo setCompressing(boolean compressing) {
            this.compressing = compressing;
            return this;
        }

        public boolean isCompressSuccess() {
            return compressSuccess;
        }

        public ImageInfo setCompressSuccess(boolean compressSuccess) {
            this.compressSuccess = compressSuccess;
            return this;
        }

        public boolean isDisplayed() {
            return displayed;
        }

        public ImageInfo setDisplayed(boolean displayed) {
            this.displayed = displayed;
            return this;
        }

        public Throwable getCompressError() {
            return compressError;
        }
    }

    /**
     * Builds a 59 dp square, centre-cropped BorderImageView. Placeholders get the add drawable as
     * background, which hides the border; other slots show the border.
     */
    public ImageView getImageView(Context context, boolean isPlaceHolder) {
        BorderImageView imageView = new BorderImageView(context);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 59f),
                DensityUtils.dp2px(context, 59f)));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (isPlaceHolder) {
            // BorderImageView's setBackgroundResource override clears the border, so the add
            // drawable shows without an outline.
            imageView.setBackgroundResource(ResourceHelper.getInstance().getDrawableId("lg_feedback_image_add"));
        } else {
            imageView.showBorder();
        }
        return imageView;
    }

    public void setMarginStart(View view, int marginStartDp) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Only margin-capable params are changed; LinearLayout.LayoutParams from getImageView
        // qualify. A null view returns early.
        if (layoutParams instanceof MarginLayoutParams) {
            ((MarginLayoutParams) layoutParams).setMarginStart(PxUtils.dp2px(marginStartDp));
            view.setLayoutParams(layoutParams);
        }
    }

    private ArrayList<String> getPaths() {
        ArrayList<String> paths = new ArrayList<>();
        for (ImageInfo imageInfo : imageInfos) {
            // Prefers the compressed file, falls back to the original, and skips slots with
            // neither, such as the placeholder.
            if (imageInfo.getCompressedFile() != null) {
                paths.add(imageInfo.getCompressedFile().getAbsolutePath());
            } else if (imageInfo.getOriginalFile() != null) {
                paths.add(imageInfo.getOriginalFile().getAbsolutePath());
            }

        }
        return paths;
    }
}
