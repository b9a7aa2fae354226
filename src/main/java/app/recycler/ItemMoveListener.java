/*
 * Listener for drag-and-drop and swipe events on RecyclerView items, reporting holders together
 * with adapter positions.
 */
package app.recycler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public interface ItemMoveListener {
    void onMoved(@NonNull RecyclerView.ViewHolder fromViewHolder, int fromPosition, @NonNull RecyclerView.ViewHolder toViewHolder, int toPosition);

    /**
     * The holder parameter is nullable, so implementations must handle null.
     */
    void onSelected(@Nullable RecyclerView.ViewHolder viewHolder, int actionState);

    void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int position);
}
