/*
 * Plain options passed to the picture wall; position is an index into paths.
 */
package lib.shared.base.feature.photo.album.model;

import java.util.ArrayList;

/**
 * What the picture wall shows: the paths, the one to open at, and whether pictures may be deleted.
 */
public class PhotoPickerOptions {
    public ArrayList<String> paths;
    public boolean editable;
    public int position;
}
