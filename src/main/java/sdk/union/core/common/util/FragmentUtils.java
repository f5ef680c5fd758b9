/*
 * Fragment helpers: one argument merge behind three names, plus single show, hide, remove and add
 * transactions that skip the back stack and commit even after state is saved. Each transaction
 * helper does nothing when no FragmentManager is available.
 */
package sdk.union.core.common.util;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Fragment arguments and show/hide/add/remove without the back stack.
 */
public class FragmentUtils {

    /** Merges the extras into the fragment's arguments (the extras win). */
    public static Fragment attachArguments(Fragment fragment, Bundle extras) {
        // Reuses an existing bundle, so its keys stay unless an extra has the same key: arguments
        // {a=1,b=2} with extras {b=3} become {a=1,b=3}.
        Bundle arguments = fragment.getArguments() == null ? new Bundle() : fragment.getArguments();
        if (extras != null) {
            arguments.putAll(extras);
        }
        // Fragment.setArguments refuses a fragment that is already added once its state is saved,
        // so call this before the fragment is shown.
        fragment.setArguments(arguments);
        return fragment;
    }

    public static Fragment wrap(Fragment fragment, Bundle extras) {
        return attachArguments(fragment, extras);
    }

    public static Fragment withArguments(Fragment fragment, Bundle extras) {
        return attachArguments(fragment, extras);
    }

    public static void remove(Fragment fragment) {
        // getFragmentManager is null while the fragment is not attached, which makes the call a
        // no-op.
        FragmentManager manager = fragment.getFragmentManager();
        if (manager != null) {
            // commitAllowingStateLoss does not throw after the state has been saved; the change
            // may then be lost if the activity is recreated.
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    public static void hide(Fragment fragment) {
        FragmentManager manager = fragment.getFragmentManager();
        if (manager != null) {
            manager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    public static void show(Fragment fragment) {
        FragmentManager manager = fragment.getFragmentManager();
        if (manager != null) {
            manager.beginTransaction().show(fragment).commitAllowingStateLoss();
        }
    }

    public static void add(FragmentManager manager, Fragment fragment, int containerId) {
        if (manager != null) {
            // The tag is the class's simple name, so two fragments of one class in the same
            // manager share a tag.
            manager.beginTransaction().add(containerId, fragment, fragment.getClass().getSimpleName()).commitAllowingStateLoss();
        }
    }
}
