package common.holder;

/**
 * 一个value的帮助类，作用保存value的设置以及清空，多用于一个值存为单例在全局使用的时候
 *
 * @param <T> 需要存的值的类型
 */
public interface ValueHolder<T> {
    void setValue(T value);

    /**
     * In AbstractValueHolder the argument is ignored and the stored value is always cleared.
     */
    void clearValue(T value);
}
