/*
 * Builds an Intent for an SDK activity from a Bundle of extras and starts it. The kind of Context
 * it holds decides between a plain start, a start for a result and a new-task start. Builder
 * collects the target class, extras and request code through chained setters, and start reads them
 * all at once, so every setter must come before it. finishAll is a separate exit path: it ends the
 * current activity and can turn off its exit transition.
 */
package sdk.base.core.framework.page.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Starts an SDK activity with extras (for a result when started from an Activity with a request
 * code), and ends a flow.
 */
public class FragmentRouter {

    /** Finishes the activity; with the animation flag it slides out. */
    public static void finishAll(Activity activity, boolean animate, boolean finishActivity) {
        // A finishing activity is left alone, so a second call neither finishes it again nor
        // overrides its transition.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (finishActivity) {
            activity.finish();
        }
        // Passing zero for both animations right after finish turns off the exit transition; with
        // animate true the default transition plays.
        if (!animate) {
            activity.overridePendingTransition(0, 0);
        }
    }

    public static class Builder {
        private final Context context;
        private final Bundle extras = new Bundle();
        private Class<?> targetClass;
        /**
         * -1 means no result is wanted; start asks for a result only when this is 0 or more.
         */
        private int requestCode = -1;

        protected Builder(Context context) {
            this.context = context;
        }

        public static Builder of(Activity activity) {
            return new Builder(activity);
        }

        public static Builder of(Context context) {
            return new Builder(context);
        }

        public Builder setTargetClass(Class<?> targetClass) {
            this.targetClass = targetClass;
            return this;
        }

        public Builder put(String key, int value) {
            extras.putInt(key, value);
            return this;
        }

        public Builder put(String key, String value) {
            extras.putString(key, value);
            return this;
        }

        public Builder put(String key, String[] value) {
            extras.putStringArray(key, value);
            return this;
        }

        public Builder put(String key, boolean value) {
            extras.putBoolean(key, value);
            return this;
        }

        public Builder put(String key, Parcelable value) {
            extras.putParcelable(key, value);
            return this;
        }

        public Builder put(String key, ArrayList<? extends Parcelable> value) {
            extras.putParcelableArrayList(key, value);
            return this;
        }

        public Builder putExtras(Bundle bundle) {
            if (bundle != null) {
                extras.putAll(bundle);
            }
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Bundle build() {
            // Returns a copy, so puts made after build do not change the Bundle already handed
            // out.
            return new Bundle(extras);
        }

        public void start() {
            Intent intent = new Intent(context, targetClass);
            intent.putExtras(extras);
            // Only an Activity can start another for a result; for example, request code 7 from an
            // Activity gives startActivityForResult(intent, 7).
            if (context instanceof Activity) {
                if (requestCode >= 0) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            } else {
                // Android requires a new task when an activity is started from a non-Activity
                // context such as the application.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
