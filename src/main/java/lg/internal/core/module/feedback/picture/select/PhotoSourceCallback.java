package lg.internal.core.module.feedback.picture.select;

/**
 * The photo source the user picked in the source sheet.
 */
public interface PhotoSourceCallback {
    void onTakePhoto();

    void onAlbum();
}
