/*
 * Resolves resource names to ids at run time through Resources.getIdentifier, against the package
 * of the context in AppContextHolder, and reads strings, booleans and integers by name with a
 * fallback. The many short methods are aliases that fix the type and all end in getIdentifier, so
 * 0 means "not found" throughout. Styleable arrays and indices cannot be found that way; they are
 * read by reflection from the app's generated R$styleable class instead.
 */
package sdk.union.core.common.util;

import android.content.Context;

import app.util.AppContextHolder;

/**
 * Finds the app's own resources by name (type and name, as in R.type.name).
 */
public class ResourceHelper {

    /**
     * The instance exists only for getInstance; every method is static.
     */
    private static final ResourceHelper INSTANCE = new ResourceHelper();

    public static ResourceHelper getInstance() {
        return INSTANCE;
    }

    /** 0 when there is no context yet or no such resource. An empty type means an id. */
    public static int getIdentifier(String type, String name) {
        Context context = AppContextHolder.getContext();
        // A missing context and a null name both give 0, the same value as an unknown name, so
        // callers cannot tell these cases apart.
        if (context == null || name == null) {
            return 0;
        }
        if (type == null || type.length() == 0) {
            type = "id";
        }
        // Only the context's own package is searched.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResourceId(String type, String name) {
        return getIdentifier(type, name);
    }

    public static int getResId(String type, String name) {
        return getIdentifier(type, name);
    }

    public static int getId(String type, String name) {
        return getIdentifier(type, name);
    }

    public static int getId(String name) {
        return getIdentifier("id", name);
    }

    public static int getIdRes(String name) {
        return getIdentifier("id", name);
    }

    public static int getResourceIdByName(String name) {
        // Resolves the name as a layout.
        return getIdentifier("layout", name);
    }

    public static int getLayoutId(String name) {
        return getIdentifier("layout", name);
    }

    public static int getLayout(String name) {
        return getIdentifier("layout", name);
    }

    public static int getLayoutRes(String name) {
        return getIdentifier("layout", name);
    }

    public static int getDrawableId(String name) {
        return getIdentifier("drawable", name);
    }

    public static int getDrawableRes(String name) {
        return getIdentifier("drawable", name);
    }

    public static int getDrawable(String name) {
        return getIdentifier("drawable", name);
    }

    public static int getAnimRes(String name) {
        // Looks under "animator", while getAnim looks under "anim"; the two types hold different
        // resources.
        return getIdentifier("animator", name);
    }

    public static int getAnim(String name) {
        return getIdentifier("anim", name);
    }

    public static int getStyleRes(String name) {
        return getIdentifier("style", name);
    }

    /** The text of the string resource, or "" when there is none. */
    public static String getString(String name) {
        return getStringOr(name, "");
    }

    public static String getStringRes(String name) {
        return getString(name);
    }

    /**
     * A null context also ends here with def, because getIdentifier returns 0 before the context
     * would be used.
     */
    public static String getStringOr(String name, String def) {
        int id = getIdentifier("string", name);
        if (id == 0) {
            return def;
        }
        return AppContextHolder.getContext().getString(id);
    }

    public static boolean getBoolean(String name, boolean def) {
        int id = getIdentifier("bool", name);
        if (id == 0) {
            return def;
        }
        // As with strings, an id of 0 returns def before the context is read.
        return AppContextHolder.getContext().getResources().getBoolean(id);
    }

    public static int getInt(String name, int def) {
        int id = getIdentifier("integer", name);
        if (id == 0) {
            return def;
        }
        return AppContextHolder.getContext().getResources().getInteger(id);
    }

    /** The attribute array R.styleable.name of the app, read from the generated R class. */
    public static int[] getStyleable(String name) {
        Object value = getStyleableField(name);
        // Anything that is not an int[] (no context, no such field, another type) gives an empty
        // array, never null.
        return value instanceof int[] ? (int[]) value : new int[0];
    }

    /** The index R.styleable.attrName (e.g. "FeedbackHeaderView_titleText") of an attribute. */
    public static int getStyleableIndex(String attrName) {
        Object value = getStyleableField(attrName);
        // A missing field gives 0, the same value as an attribute's first index in its array.
        return value instanceof Integer ? (Integer) value : 0;
    }

    private static Object getStyleableField(String name) {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return null;
        }
        try {
            // The class is found only when the generated R lives under a package named like the
            // context's package name; otherwise the lookup throws and null is returned.
            Class<?> styleable = Class.forName(context.getPackageName() + ".R$styleable");
            // get(null) reads a static field; any reflection failure is caught below and turned
            // into null.
            return styleable.getField(name).get(null);
        } catch (Exception e) {
            return null;
        }
    }

}
