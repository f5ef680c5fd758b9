package com.ss.union.gamecommon.app;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import game.sdk.core.base.lifecycle.LifecycleListener;
import game.sdk.core.base.util.ListenerList;
import sdk.union.core.common.util.ResourceHelper;
import game.sdk.core.ui.view.holder.ViewHolder;

/**
 * Base fragment that passes pause, resume, stop and destroy on to registered listeners and tracks
 * whether its view exists.
 */
public abstract class AbsFragment extends Fragment {
    /**
     * True only from onViewCreated until onDestroyView or onDestroy.
     */
    public boolean viewCreated;
    public ListenerList<LifecycleListener> listeners = new ListenerList<>();

    public boolean isViewCreated() {
        return viewCreated;
    }

    public ViewHolder getViewHolder(View view, String resName) {
        // The view is looked up by its name under the "id" resource type, not by a generated id
        // constant.
        return new ViewHolder(view.findViewById(ResourceHelper.getInstance().getResourceId("id", resName)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewCreated = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewCreated = false;
        // Each listener gets onDestroy once, then the list is cleared so the fragment keeps no
        // references to them.
        if (!listeners.isEmpty()) {
            for (LifecycleListener listener : listeners) {
                // Null entries are skipped in every lifecycle loop.
                if (listener != null) {
                    listener.onDestroy();
                }
            }
            listeners.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!listeners.isEmpty()) {
            for (LifecycleListener listener : listeners) {
                if (listener != null) {
                    listener.onPause();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!listeners.isEmpty()) {
            for (LifecycleListener listener : listeners) {
                if (listener != null) {
                    listener.onResume();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // workaround flag stored in the saved state
            outState.putBoolean("WORKAROUND_FOR_BUG_19917_KEY", true);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!listeners.isEmpty()) {
            for (LifecycleListener listener : listeners) {
                if (listener != null) {
                    listener.onStop();
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

    /**
     * 根据资源的名字获取View
     *
     * @param resName view 的名字
     */
    public <T extends View> T findViewByIdName(View view, String resName) {
        return view.findViewById(ResourceHelper.getInstance().getResourceId("id", resName));
    }
}
