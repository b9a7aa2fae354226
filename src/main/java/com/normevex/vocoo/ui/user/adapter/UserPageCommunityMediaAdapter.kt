/*
 * Shows one post's image URLs as fixed-size cells in a grid, using pixel sizes and spacing that
 * setLayout stores before each submitList. Each bind sizes the cell root, adds spacing only on
 * inner right and bottom edges, loads a resized image and sends taps to onMediaClick.
 */
package com.normevex.vocoo.ui.user.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.databinding.VItemUserPageCommunityMediaBinding
import com.normevex.vocoo.ktx.loadImageWithCallback
import com.normevex.vocoo.ktx.resizeImage

class UserPageCommunityMediaAdapter : BaseViewBindingQuickAdapter<String, VItemUserPageCommunityMediaBinding>() {

    /**
     * Set by the owning card adapter. While it is null, image taps do nothing.
     */
    var onMediaClick: (() -> Unit)? = null

    /**
     * Pixel values that stay 0 until setLayout is called.
     */
    private var itemWidth = 0
    private var itemHeight = 0
    private var columnCount = 1
    private var itemSpacing = 0

    override fun onCreateViewBinding(parent: ViewGroup): VItemUserPageCommunityMediaBinding {
        return VItemUserPageCommunityMediaBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<VItemUserPageCommunityMediaBinding>,
        position: Int,
        item: String?
    ) {
        item ?: return
        
        // Example: 5 items in 3 columns give rowCount (5+2)/3 = 2. Position 4 is row 1, col 1, so
        // it gets right spacing but no bottom spacing, because it sits in the last row.
        val rowCount = (itemCount + columnCount - 1) / columnCount
        val row = position / columnCount
        val col = position % columnCount
        
        holder.binding.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            width = itemWidth
            height = itemHeight
            rightMargin = if (col < columnCount - 1) itemSpacing else 0
            bottomMargin = if (row < rowCount - 1) itemSpacing else 0
        }
        
        // The URL is resized to the cell's pixel size before loading.
        holder.binding.image.loadImageWithCallback(
            resizeImage(item, itemWidth, itemHeight),
        )

        holder.binding.image.setOnClickListener {
            onMediaClick?.invoke()
        }
    }

    fun setLayout(itemWidth: Int, itemHeight: Int, columnCount: Int, itemSpacing: Int) {
        this.itemWidth = itemWidth
        this.itemHeight = itemHeight
        // The column count is kept at 1 or more, so the division and modulo in binding never
        // divide by zero. Negative spacing becomes 0.
        this.columnCount = columnCount.coerceAtLeast(1)
        this.itemSpacing = itemSpacing.coerceAtLeast(0)
    }
}
