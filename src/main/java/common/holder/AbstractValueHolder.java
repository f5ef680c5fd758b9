/*
 * Holds one value in a public field that subclasses read directly; setValue replaces it and
 * clearValue sets it to null.
 */
package common.holder;

public abstract class AbstractValueHolder<T> implements ValueHolder<T> {
    /**
     * 存的值，在{@link #setValue(Object)}中给值以及{@link #clearValue(Object)}中清空值
     */
    public T value;

    public AbstractValueHolder() {

    }

    @Override
    public void setValue(T value) {
        this.value = value;
    }

    @Override
    public void clearValue(T value) {
        this.value = null;
    }
}
