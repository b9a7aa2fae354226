package com.normevex.vocoo.ui.common

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class GridSpacingItemDecoration(
    private val spanCount: Int, //每行个数
    private val spacing: Int, //item之间的间隔
    private val edgeSpacing: Int = spacing,
    private val reverseOrder: Boolean, //顺序颠倒
    private val includeEdge: Boolean = reverseOrder, //是否需要边距
    private val headerCount: Int = 0 //默认首部任意占N列数
) : RecyclerView.ItemDecoration(){
    private val tag = GridSpacingItemDecoration::class.java.simpleName.take(23)
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Offsets are reset first, so the views skipped by the early returns below (no grid, no
        // position, header rows) get zero offsets.
        outRect.set(0, 0,0, 0)
        val layoutManager = parent.layoutManager as? GridLayoutManager
        if (layoutManager == null) {
            return
        }
        val position = parent.getChildViewHolder(view).absoluteAdapterPosition

        // 检查position是否有效
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val itemPos = position - headerCount
        // Header items (the first headerCount positions) never get spacing.
        if (itemPos < 0) return
        val lookup = layoutManager.spanSizeLookup
        //列索引
        val spanIndex = lookup.getSpanIndex(position, spanCount)
        //相对首部之后的行索引
        val lineIndex =
            lookup.getSpanGroupIndex(position, spanCount) - lookup.getSpanGroupIndex(
                headerCount,
                spanCount
            )

        //添加列间距
        if (reverseOrder) { //顺序颠倒
            // Reversed columns put the larger share on the left. With spanCount 3 and spacing 30,
            // columns 0..2 get left/right 30/10, 20/20 and 10/30, so neighbours still sum to 30
            // and the outer edges get the full spacing.
            outRect.left = spacing * (spanCount - spanIndex) / spanCount
            outRect.right = spacing * (spanIndex + 1) / spanCount
        } else { //默认顺序
            // With spanCount 3 and spacing 30, columns 0..2 get left/right 0/20, 10/10 and 20/0.
            // Neighbours sum to 30 and the outer edges get nothing.
            outRect.left = spacing * spanIndex / spanCount
            outRect.right = (spanCount - spanIndex - 1) * spacing / spanCount
        }
        //添加行间距
        outRect.top = if (includeEdge == (lineIndex == 0)) edgeSpacing else 0
        // lineIndex counts from the first row after the header. With includeEdge, the first row
        // gets edgeSpacing on top and every row gets it on bottom; without it, every later row gets it on top.
        outRect.bottom = if (includeEdge) edgeSpacing else 0
    }

}
