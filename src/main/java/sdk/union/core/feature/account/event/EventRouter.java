package sdk.union.core.feature.account.event;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/** Makes a page (fragment) of a class with its arguments. */
public class EventRouter {

    public static Builder of(Class<? extends Fragment> fragmentClass) {
        return new Builder(fragmentClass);
    }

    public static class Builder {
        private final Class<? extends Fragment> fragmentClass;
        private final Bundle arguments = new Bundle();

        Builder(Class<? extends Fragment> fragmentClass) {
            this.fragmentClass = fragmentClass;
        }

        public Builder setArguments(Bundle bundle) {
            if (bundle != null) {
                arguments.putAll(bundle);
            }
            return this;
        }

        public Fragment build() {
            try {
                Fragment fragment = fragmentClass.newInstance();
                fragment.setArguments(arguments);
                return fragment;
            } catch (Exception e) {
                throw new IllegalStateException("cannot make " + fragmentClass.getName(), e);
            }
        }
    }
}
