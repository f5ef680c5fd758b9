/*
 * Creates a page fragment by reflection and fills its arguments from a chain of typed put calls.
 * All the static entry points are the same constructor call under different names. The builder
 * owns one Bundle that every put writes into and that build attaches to each new fragment.
 */
package sdk.union.core.feature.account.event;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Builds a page: a new instance of the fragment class with the arguments put on the builder.
 */
public class FragmentBuilder {

    public static Builder newBuilder(Class<?> fragmentClass) {
        return new Builder(fragmentClass);
    }

    public static Builder create(Class<?> fragmentClass) {
        return new Builder(fragmentClass);
    }

    public static Builder builder(Class<?> fragmentClass) {
        return new Builder(fragmentClass);
    }

    public static Builder builderFor(Class<?> fragmentClass) {
        return new Builder(fragmentClass);
    }

    public static Builder route(Class<?> fragmentClass) {
        return new Builder(fragmentClass);
    }

    public static Builder from(Class<?> fragmentClass) {
        return new Builder(fragmentClass);
    }

    public static Builder of(Class<?> fragmentClass) {
        return new Builder(fragmentClass);
    }

    public static class Builder {
        private final Class<?> fragmentClass;
        /**
         * build hands this same Bundle object to every fragment it makes, so building twice gives
         * two pages sharing one arguments bundle.
         */
        private final Bundle arguments = new Bundle();

        public Builder(Class<?> fragmentClass) {
            // Not checked here; a null class fails only at build, as an IllegalArgumentException.
            this.fragmentClass = fragmentClass;
        }

        public Builder addParam(String key, String value) {
            // A later put with the same key replaces the earlier value, whatever its type.
            return putString(key, value);
        }

        public Builder put(String key, String value) {
            return putString(key, value);
        }

        public Builder put(String key, int value) {
            return putInt(key, value);
        }

        public Builder put(String key, long value) {
            return putLong(key, value);
        }

        public Builder put(String key, boolean value) {
            arguments.putBoolean(key, value);
            return this;
        }

        public Builder put(String key, Parcelable value) {
            arguments.putParcelable(key, value);
            return this;
        }

        public Builder put(String key, ArrayList<? extends Parcelable> value) {
            arguments.putParcelableArrayList(key, value);
            return this;
        }

        public Builder putString(String key, String value) {
            arguments.putString(key, value);
            return this;
        }

        public Builder putInt(String key, int value) {
            arguments.putInt(key, value);
            return this;
        }

        public Builder putLong(String key, long value) {
            arguments.putLong(key, value);
            return this;
        }

        public Builder putExtras(Bundle extras) {
            if (extras != null) {
                // Extras overwrite keys already put, and keys put after this call overwrite the
                // extras in turn.
                arguments.putAll(extras);
            }
            return this;
        }

        public Builder setArguments(Bundle extras) {
            return putExtras(extras);
        }

        public Fragment build() {
            try {
                // getDeclaredConstructor also finds a private no-argument constructor, but
                // newInstance then fails on access; the class needs an accessible one.
                Fragment fragment = (Fragment) fragmentClass.getDeclaredConstructor().newInstance();
                fragment.setArguments(arguments);
                return fragment;
            } catch (Exception e) {
                // Every failure, including a class that is not a Fragment and so fails the cast,
                // comes out as IllegalArgumentException with its cause kept.
                throw new IllegalArgumentException("cannot create page " + fragmentClass, e);
            }
        }
    }
}
