/*
 * A retained, view-less fragment runs one Request for a result and hands the outcome to a
 * ResultCallback, then removes itself. newInstance stores the request, which setRequest also
 * copies into the arguments bundle, and the callback. onCreate reloads the request from the
 * arguments, and onActivityCreated launches it once. A matching result, a launch failure or a
 * missing request is reported to the callback, and the fragment then removes itself.
 */
package com.ss.union.gamecommon.activityresult;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ss.union.gamecommon.activityresult.request.Request;

public class ActivityResultFragment extends Fragment {
    /**
     * Only results carrying this code reach the callback; results with any other request code go
     * only to super.
     */
    private static final int START_REQUEST_CODE = 30024;
    private static final String KEY_INTENT_TO_START = "INTENT_TO_START";

    @Nullable
    public Request request;

    @Nullable
    public ResultCallback callback;

    /**
     * Set at the launch, so the retained instance reattaching to a recreated host does not launch
     * the request again.
     */
    private boolean launched;

    /**
     * Retaining the instance keeps request, callback and launched across host recreation, and the
     * callback lives only in a field, so retention is what keeps it.
     */
    public ActivityResultFragment() {setRetainInstance(true);}

    public static ActivityResultFragment newInstance(Request request, ResultCallback callback) {
        ActivityResultFragment fragment = new ActivityResultFragment();
        fragment.setRequest(request);
        fragment.setCallback(callback);
        return fragment;
    }

    public final void removeSelf() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /**
     * Called from onCreate; without arguments the current field value is left as it is.
     */
    public final void restoreRequest() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            request = arguments.getParcelable(KEY_INTENT_TO_START);
        }
    }

    /**
     * setRequest calls this every time, so the arguments always hold the latest request; this
     * compiles only because Request is Parcelable.
     */
    public final void saveRequest() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_INTENT_TO_START, request);
        setArguments(bundle);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!launched) {
            launched = true;
            startRequest();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For example, a result with code 30024 first reaches handleResult and then removes this
        // fragment.
        if (requestCode == START_REQUEST_CODE) {
            if (callback != null) {
                callback.handleResult(requestCode, resultCode, data);
            }
            removeSelf();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreRequest();
    }

    /**
     * A null request becomes a NullPointerException for handleError, and any Throwable from launch
     * is reported the same way; both paths remove the fragment.
     */
    public void startRequest() {
        if (request != null) {
            try {
                request.launch(this, START_REQUEST_CODE);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                if (callback != null) {
                    callback.handleError(throwable);
                }
                removeSelf();
            }
        } else {
            if (callback != null) {
                callback.handleError(new NullPointerException("request is empty"));
            }
            removeSelf();
        }
    }

    public final void setRequest(Request request) {
        this.request = request;
        saveRequest();
    }

    public final void setCallback(@Nullable ResultCallback callback) {
        // Null is ignored, so a callback set earlier is kept.
        if (callback != null) {
            this.callback = callback;
        }
    }

    public interface ResultCallback {
        void handleResult(int requestCode, int resultCode, Intent data);

        void handleError(Throwable throwable);
    }
}
