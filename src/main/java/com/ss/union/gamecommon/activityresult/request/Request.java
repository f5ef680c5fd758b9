/*
 * Parcelable, so a request can travel in a Bundle; launch declares Exception, so callers must
 * handle a failed start.
 */
package com.ss.union.gamecommon.activityresult.request;

import android.app.Fragment;
import android.os.Parcelable;

/**
 * Something ActivityResultFragment starts for a result.
 */
public interface Request extends Parcelable {
    void launch(Fragment fragment, int requestCode) throws Exception;
}
