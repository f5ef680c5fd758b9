/*
 * Names FragmentRouter for page navigation. Its Builder sets a target class and extras, and each
 * setter returns the builder so calls chain. close forwards to finishAll.
 */
package lib.shared.base.flow.navigation.launcher;

import android.app.Activity;
import android.content.Context;

import sdk.base.core.framework.page.router.FragmentRouter;

public class ActivityLauncher extends FragmentRouter {

    public static class Builder extends FragmentRouter.Builder {
        /**
         * Package-private, so outside code gets a builder only through from.
         */
        Builder(Context context) {
            super(context);
        }

        public static Builder from(Context context) {
            return new Builder(context);
        }

        public Builder target(Class<?> target) {
            setTargetClass(target);
            return this;
        }

        /**
         * The typed overloads forward to put, so each extra keeps its own type: an int, boolean,
         * String or String array.
         */
        public Builder putExtra(String key, int value) {
            put(key, value);
            return this;
        }

        public Builder putExtra(String key, boolean value) {
            put(key, value);
            return this;
        }

        public Builder putExtra(String key, String value) {
            put(key, value);
            return this;
        }

        public Builder putExtra(String key, String[] value) {
            put(key, value);
            return this;
        }
    }

    public static void close(Activity activity, boolean animate, boolean finishActivity) {
        finishAll(activity, animate, finishActivity);
    }
}
