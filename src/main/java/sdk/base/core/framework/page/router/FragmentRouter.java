package sdk.base.core.framework.page.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Starts a page activity with extras; from a non-Activity context it opens a new task. */
public class FragmentRouter {

    public static class Builder {
        protected final Context context;
        protected final Intent intent = new Intent();

        protected Builder(Context context) {
            this.context = context;
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }

        public static Builder of(Context context) {
            return new Builder(context);
        }

        public Builder setTargetClass(Class<?> target) {
            intent.setClass(context, target);
            return this;
        }

        public Builder put(String key, int value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder put(String key, boolean value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder put(String key, String value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder put(String key, String[] value) {
            intent.putExtra(key, value);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }
    }

    public static void finishAll(Activity activity, boolean a, boolean b) {
        activity.finish();
    }
}
