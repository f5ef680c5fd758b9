/*
 * Describes a generic type at runtime from a raw class and its type arguments: raw List.class with
 * args {String.class} stands for List<String>. Null args become an empty array, and no owner type
 * is recorded.
 */
package app.net.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ParameterizedTypeImpl implements ParameterizedType{
    public final Class raw;
    public final Type[] args;

    public ParameterizedTypeImpl(Class raw, Type[] args) {
        this.raw = raw;
        this.args = args != null ? args : new Type[0];
    }

    @Override
    public Type[] getActualTypeArguments() {
        // Returns the stored array itself, so changes made by a caller show up here.
        return args;
    }

    @Override
    public Type getRawType() {
        return raw;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }

}
