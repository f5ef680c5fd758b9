/*
 * Keeps every live activity in a static list, oldest first, fed by one lifecycle callback that
 * init(Application) registers. The list answers getTopActivity, getBottomActivity and finishAll,
 * and it stays empty until init has run. Listeners given to addLifecycleListener receive every
 * lifecycle event after the list has been updated. Other static helpers start an activity with a
 * result callback and test orientation and launcher status.
 */
package gamesdk.internal.core.runtime.modules.base.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import app.util.AppContextHolder;

/**
 * Keeps the app's live activities in the order they were created. The SDK start-up registers it
 * once with init(Application).
 */
public class ActivityTracker {

    /**
     * startActivity calls exactly one of these two methods, and only when a callback is passed.
     */
    public interface NavigatorCallback {
        void onFail(Throwable throwable);

        void onSuccess();
    }

    /** Lifecycle callbacks with nothing to do; a listener overrides the ones it needs. */
    public static class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * Holds no state; all tracking lives in the static fields below.
     */
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    /**
     * Appended in onActivityCreated and removed in onActivityDestroyed, so its last element is the
     * newest live activity.
     */
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    /**
     * Guarded by the class lock. addLifecycleListener keeps nulls and duplicates out.
     */
    private static final List<ActivityLifecycleListener> LISTENERS = new ArrayList<>();

    /**
     * The application whose callbacks are registered. A second init with the same instance returns
     * early, so activities are never added twice.
     */
    private static Application registeredTo;

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    /** Registers the tracker on the application (once) and keeps its context. */
    public static synchronized void init(Application application) {
        // A null application or a repeat call does nothing, and the earlier registration stays.
        if (application == null || registeredTo == application) {
            return;
        }
        registeredTo = application;
        // activities of an earlier application instance (an earlier process) are gone
        ACTIVITIES.clear();
        // The app context is stored before any activity callback can arrive.
        AppContextHolder.init(application);
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleListener() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The activity is added before listeners run, so a listener calling getTopActivity
                // already sees it.
                ACTIVITIES.add(activity);
                // Each event walks a copy taken under the lock. A listener added during dispatch
                // first hears the next event.
                for (ActivityLifecycleListener listener : listeners()) {
                    listener.onActivityCreated(activity, savedInstanceState);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                for (ActivityLifecycleListener listener : listeners()) {
                    listener.onActivityStarted(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                for (ActivityLifecycleListener listener : listeners()) {
                    listener.onActivityResumed(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                for (ActivityLifecycleListener listener : listeners()) {
                    listener.onActivityPaused(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                for (ActivityLifecycleListener listener : listeners()) {
                    listener.onActivityStopped(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                for (ActivityLifecycleListener listener : listeners()) {
                    listener.onActivitySaveInstanceState(activity, outState);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removed before listeners run, so during this callback getTopActivity no longer
                // returns the dying activity.
                ACTIVITIES.remove(activity);
                for (ActivityLifecycleListener listener : listeners()) {
                    listener.onActivityDestroyed(activity);
                }
            }
        });
    }

    public static synchronized void addLifecycleListener(ActivityLifecycleListener listener) {
        // Duplicates are detected with equals. The same listener added twice is called once per
        // event.
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    /**
     * Copied under the lock so the callers can iterate without holding it.
     */
    private static synchronized List<ActivityLifecycleListener> listeners() {
        return new ArrayList<>(LISTENERS);
    }

    /** The most recently created live activity, or null. */
    public static Activity getTopActivity() {
        // For example, with A created and then B, the top is B and the bottom is A. Once B is
        // destroyed, both are A.
        return ACTIVITIES.isEmpty() ? null : ACTIVITIES.get(ACTIVITIES.size() - 1);
    }

    /** The oldest live activity, or null. */
    public static Activity getBottomActivity() {
        return ACTIVITIES.isEmpty() ? null : ACTIVITIES.get(0);
    }

    public static void finishAll() {
        // Iterates over a copy, so removals from ACTIVITIES while the loop runs cannot disturb it.
        // Activities already finishing are skipped.
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void startActivity(Activity activity, Intent intent, NavigatorCallback callback) {
        try {
            // Any exception thrown by the launch goes to onFail and skips onSuccess. With a null
            // callback it is swallowed.
            activity.startActivity(intent);
        } catch (Exception e) {
            if (callback != null) {
                callback.onFail(e);
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public static boolean isPortrait(Activity activity) {
        // Every orientation other than landscape, including undefined, counts as portrait.
        return activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** True for the app's launcher activity (the task root when the app has none). */
    public static boolean isMainActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        // Uses the package's launch intent. With no launcher entry, or an intent without a
        // component, it falls back to isTaskRoot.
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        ComponentName main = launch == null ? null : launch.getComponent();
        if (main == null) {
            return activity.isTaskRoot();
        }
        // The class names must match exactly, so a subclass of the launcher activity returns
        // false.
        return main.getClassName().equals(activity.getClass().getName());
    }

}
