package lg.internal.core.module.feedback.picture.wall;

import java.util.List;

/**
 * The pictures kept and deleted when the picture wall closes.
 */
public interface PhotoPickerCallback {
    void onResult(List<String> kept, List<String> deleted);
}
