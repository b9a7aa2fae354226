/*
 * Listener for a change at a single position or at a range of items.
 */
package app.recycler;

public interface ListChangeListener {
    void onPositionChanged(int position);

    void onRangeChanged(int positionStart, int itemCount);
}
