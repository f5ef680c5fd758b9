package game.sdk.core.base.util;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners that may be added or removed while they are being called.
 */
public class ListenerList<T> implements Iterable<T> {
    private final CopyOnWriteArrayList<T> items = new CopyOnWriteArrayList<>();

    public void add(T listener) {
        items.addIfAbsent(listener);
    }

    public void remove(T listener) {
        items.remove(listener);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void clear() {
        items.clear();
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }
}
