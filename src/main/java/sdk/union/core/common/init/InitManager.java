/*
 * Holds the privacy-consent gate of SDK start-up: checkPrivacy either runs the caller's
 * continuation at once or queues it and opens the privacy page, and the page later reports to the
 * single static handler, which stores the consent, drains the queue or reopens the page. The queue
 * lives in the handler and is guarded by locking on the list itself. The consent flag and the
 * per-permission request times live in one private preferences file of the application context.
 * onPrivacyAgree only stores the flag, so queued work runs only once onInitContinue is also
 * called.
 */
package sdk.union.core.common.init;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.union.sdk.init.InitActivity;

import app.util.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK init step around the privacy consent and the permission request times. The privacy page
 * (InitActivity flow 21) reports its outcome to the handler; the agreement is remembered, so the
 * page shows only until the user has agreed once.
 */
public class InitManager {
    private static final String PREFS = "lg_init_manager";
    private static final String KEY_PRIVACY_AGREED = "privacy_agreed";
    /**
     * A prefix; the permission name is appended, so each permission keeps its own stored time.
     */
    private static final String KEY_PERMISSION_TIME = "permission_request_time_";

    private static final InitHandler handler = new InitHandler();
    /** The application the waiting inits belong to; a new one (a new process) waits anew. */
    private static Context pendingOf;

    public static InitHandler getHandler() {
        return handler;
    }

    /**
     * Runs onAgreed at once when the user agreed before; else opens the privacy page and runs it
     * once the user agrees.
     */
    public static void checkPrivacy(Context context, Runnable onAgreed) {
        // Checked before anything is queued, so after consent no page opens and the task runs on
        // the caller's thread.
        if (handler.isPrivacyAgreed()) {
            onAgreed.run();
            return;
        }
        synchronized (handler.pending) {
            // Identity comparison: when the holder now returns a different context object, tasks
            // queued for the old one are dropped before this one is added.
            if (pendingOf != AppContextHolder.getContext()) {
                handler.pending.clear();
                pendingOf = AppContextHolder.getContext();
            }
            // Each call adds its own task and opens the page again, so two calls before consent
            // leave two tasks that both run on agreement.
            handler.pending.add(onAgreed);
        }
        // Started outside the lock, with the caller's context.
        InitActivity.startPrivacyPolicy(context);
    }

    public static class InitHandler {
        /**
         * Package-private so InitManager can lock and fill it; every access synchronizes on this
         * list.
         */
        final List<Runnable> pending = new ArrayList<>();

        private SharedPreferences prefs() {
            // Read through AppContextHolder on every call, so its context must be set before any
            // handler method runs.
            return AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }

        public boolean isPrivacyAgreed() {
            // False until onPrivacyAgree stores true; nothing in this class clears it.
            return prefs().getBoolean(KEY_PRIVACY_AGREED, false);
        }

        public void onPrivacyAgree() {
            // apply writes to disk in the background, but reads through the same preferences see
            // true right away.
            prefs().edit().putBoolean(KEY_PRIVACY_AGREED, true).apply();
        }

        /** Lets the init that waited for the consent go on. */
        public void onInitContinue() {
            List<Runnable> tasks;
            synchronized (pending) {
                // Copied and cleared under the lock, then run outside it, so the lock is not held
                // while tasks run, and a task that queues new work leaves it for a later call
                // instead of changing the list being iterated.
                tasks = new ArrayList<>(pending);
                pending.clear();
            }
            for (Runnable task : tasks) {
                task.run();
            }
        }

        /** The page went away without an answer: while an init waits, it is shown again. */
        public void onPrivacyCancel() {
            boolean waiting;
            synchronized (pending) {
                // Only emptiness is read under the lock; when no task waits, nothing happens.
                waiting = !pending.isEmpty();
            }
            if (waiting) {
                // Reopened with the application context, not the context of the original
                // checkPrivacy call.
                InitActivity.startPrivacyPolicy(AppContextHolder.getContext());
            }
        }

        public void savePermissionRequestTime(String permission, long time) {
            prefs().edit().putLong(KEY_PERMISSION_TIME + permission, time).apply();
        }

        /** -1 when the permission was never asked. */
        public long getPermissionRequestTime(String permission) {
            // The -1 default marks a missing key; a time that was itself saved as -1 would read
            // the same.
            return prefs().getLong(KEY_PERMISSION_TIME + permission, -1);
        }
    }
}
