/*
 * Three calls for each drag of a ball of type T: one at the start, one for each move, and one at
 * the end.
 */
package ad.floatball;

/**
 * Hears a ball being dragged.
 */
public interface DragCallback<T> {
    void onDragStart(T ball);

    void onDragging(T ball);

    void onDragEnd(T ball);
}
