/*
 * Shows toasts from any thread: every call ends in runOnMain, which runs at once on the main
 * thread or posts to a main-looper handler. The instance methods use the application context from
 * AppContextHolder and first pass the text through resolve, which swaps a resource-like name for
 * that string resource when one exists. The Builder variants also let the caller supply the
 * toast's view. The several instance method names all lead to the same show path.
 */
package sdk.union.core.module.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import app.util.AppContextHolder;
import sdk.union.core.common.util.ResourceHelper;

/**
 * Shows messages to the user as toasts, on the main thread.
 */
public class ToastHelper {

    /**
     * The one shared instance; the class holds no per-call state.
     */
    private static final ToastHelper INSTANCE = new ToastHelper();

    /**
     * Bound to the main looper, so posted tasks run on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static ToastHelper getInstance() {
        return INSTANCE;
    }

    /** A toast whose look is the caller's own view. */
    public static class Builder {
        View view;
        String text;

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /**
         * Sets the toast's text, the same field CustomToast.setText sets.
         */
        public Builder setTag(String tag) {
            this.text = tag;
            return this;
        }
    }

    public static class CustomToast extends Builder {

        public CustomToast setText(String text) {
            this.text = text;
            return this;
        }
    }

    public static void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(final Context context, final String text, final int duration) {
        // A null context or text shows nothing rather than failing.
        if (context == null || text == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, duration).show();
            }
        });
    }

    /** The text; a string-resource name ("lg_v_bind_success") shows that string. */
    public void show(String text) {
        show(AppContextHolder.getContext(), resolve(text));
    }

    public void report(String text) {
        show(text);
    }

    public void showMessage(String text) {
        show(text);
    }

    public void showError(String text) {
        show(text);
    }

    public void showToast(String text) {
        show(text);
    }

    /**
     * Looks the name up directly, without resolve's pattern check.
     */
    public void showResource(String resName) {
        show(ResourceHelper.getString(resName));
    }

    public void show(final Builder builder) {
        final Context context = AppContextHolder.getContext();
        // Checked on the calling thread before the task is queued.
        if (context == null || builder == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // A null text becomes "", since makeText needs a text.
                Toast toast = Toast.makeText(context, builder.text == null ? "" : builder.text, Toast.LENGTH_SHORT);
                if (builder.view != null) {
                    toast.setView(builder.view);
                }
                toast.show();
            }
        });
    }

    public void showToast(CustomToast toast) {
        show(toast);
    }

    private static String resolve(String text) {
        // Only lowercase letters, digits and underscores starting with a letter count as a name;
        // anything else is never looked up.
        if (text != null && text.matches("[a-z][a-z0-9_]*")) {
            // A name with no such resource gives null here, and the text is then shown as it came.
            String value = ResourceHelper.getStringOr(text, null);
            if (value != null) {
                return value;
            }
        }
        return text;
    }

    private static void runOnMain(Runnable task) {
        // On the main thread the toast is shown before the call returns; elsewhere it is shown
        // later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

}
