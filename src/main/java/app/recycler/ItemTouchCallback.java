/*
 * Hooks for item touch handling in a RecyclerView: selection changes, moves between positions,
 * clearing a view, and custom drawing.
 */
package app.recycler;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public
interface ItemTouchCallback {
	void onSelectedChanged(@Nullable RecyclerView.ViewHolder _viewHolder, int _actionState);
	
	void onMove(@NonNull RecyclerView.ViewHolder _source, int _fromPosition, int _toPosition);
	
	void onClearView(@NonNull RecyclerView.ViewHolder _viewHolder, int position);
	
	/**
	 * The dx and dy parameters give the item's current offset, and isCurrentlyActive tells whether
	 * the user is still dragging it.
	 */
	void onChildDraw(@NonNull Canvas _c, @NonNull RecyclerView.ViewHolder _viewHolder, float _dx, float _dy, boolean _isCurrentlyActive);
}
