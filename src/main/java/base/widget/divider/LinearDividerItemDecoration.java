/*
 * Reserves a gap after each item of a linear list except the last in getItemOffsets, and paints
 * that same gap in onDraw, so the two must agree on side and size. Both skip the trailing item
 * through isLast. Horizontal lists put the gap on the left in right-to-left layouts.
 */
package base.widget.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider between the items of a linear list: each item but the last gets {@code size} px after
 * it (below for VERTICAL, 1; to its end for HORIZONTAL, 0), filled with the colour.
 */
public class LinearDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int size;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LinearDividerItemDecoration(Context context, int orientation, int size, @ColorInt int color) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Returns true for the final adapter position, and also when there is no adapter or the view
     * has no position, so such views get neither an offset nor paint.
     */
    private boolean isLast(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        return adapter == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else if (parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            outRect.set(size, 0, 0, 0);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A zero or negative size has nothing to paint.
        if (size <= 0) {
            return;
        }
        boolean rtl = parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            // Margins and translation are added so the painted strip follows the child's decorated
            // edge, including while it animates.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == RecyclerView.VERTICAL) {
                // For example, bottom 100, bottomMargin 4, translationY 0 and size 2 paint rows
                // 104 to 106, which is the strip reserved below the margin.
                int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size, paint);
            } else if (rtl) {
                // In right-to-left order the next item sits to the left, so the strip ends at the
                // child's outer left edge and extends size px leftwards.
                int right = child.getLeft() - lp.leftMargin + Math.round(child.getTranslationX());
                c.drawRect(right - size, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom(), paint);
            } else {
                // Mirrors the vertical case along x: the strip starts past the right margin and
                // spans the padded height.
                int left = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
