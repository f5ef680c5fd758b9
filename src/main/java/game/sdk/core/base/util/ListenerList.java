/*
 * Iterable holder of listeners backed by a CopyOnWriteArrayList. Its iterator walks a snapshot, so
 * a listener that clears or changes the list while being called cannot break the loop in progress.
 */
package game.sdk.core.base.util;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners, iterated over a snapshot so the list may change while they are being called.
 */
public class ListenerList<T> implements Iterable<T> {
    private final CopyOnWriteArrayList<T> items = new CopyOnWriteArrayList<>();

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
