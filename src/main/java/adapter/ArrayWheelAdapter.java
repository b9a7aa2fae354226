/*
 * Serves a list as wheel items by position, and treats a null list as empty (count 0, indexOf -1).
 */
package adapter;

import java.util.List;

/**
 * The items of one wheel, from a list.
 */
public class ArrayWheelAdapter<T> {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int index) {
        // A null list or an out-of-range index returns a blank item instead of throwing.
        if (items == null || index < 0 || index >= items.size()) {
            return "";
        }
        return items.get(index);
    }

    public int indexOf(Object o) {
        return items == null ? -1 : items.indexOf(o);
    }
}
