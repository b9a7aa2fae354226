/*
 * Shows a row of album thumbnails plus an add tile, and enlarges at most one image tile to mark it
 * as selected. Clicking an image tile selects it and reports its album index. Clicking the add
 * tile calls a separate listener. Selection changes are redrawn through a payload, so only the
 * scale is reapplied and the image is not reloaded.
 */
package com.normevex.vocoo.ui.user.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.databinding.VItemUserHomeAlbumThumbBinding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.loadImageWithCallback

class UserPageAlbumThumbAdapter : BaseViewBindingQuickAdapter<UserPageAlbumThumbAdapter.AlbumThumbItem, VItemUserHomeAlbumThumbBinding>() {
    /**
     * An albumIndex of -1 marks items with no album, such as the add tile. Clicks report only
     * indices of 0 or more.
     */
    data class AlbumThumbItem(val imageUrl: String? = null, val isAdd: Boolean = false, val albumIndex: Int = -1) {
        companion object Factory {
            fun createImageItem(imageUrl: String, albumIndex: Int): AlbumThumbItem {
                return AlbumThumbItem(imageUrl = imageUrl, isAdd = false, albumIndex = albumIndex)
            }

            fun createAddItem(): AlbumThumbItem {
                return AlbumThumbItem(isAdd = true, albumIndex = -1)
            }
        }
    }

    var itemClickListener: ((Int) -> Unit)? = null
    var addClickListener: (() -> Unit)? = null

    /**
     * Adapter position of the enlarged tile, or -1 when no tile is selected. selectPosition never
     * stores the position of an add tile here.
     */
    private var selectedPosition: Int = -1

    fun clearSelection() {
        selectPosition(-1)
    }

    /**
     * Selects the first image item with this album index and returns its position, or clears the
     * selection and returns -1. For example, with items [add, img(0), img(1)], albumIndex 1
     * returns 2.
     */
    fun selectByAlbumIndex(albumIndex: Int): Int {
        val targetPosition = items.indexOfFirst { !it.isAdd && it.albumIndex == albumIndex }
        return if (targetPosition >= 0) {
            selectPosition(targetPosition)
            targetPosition
        } else {
            clearSelection()
            -1
        }
    }

    override fun onCreateViewBinding(parent: ViewGroup): VItemUserHomeAlbumThumbBinding {
        return VItemUserHomeAlbumThumbBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<VItemUserHomeAlbumThumbBinding>, position: Int, item: AlbumThumbItem?) {
        bindThumb(holder, item)
        // The isAdd check keeps the add tile unscaled even if selectedPosition becomes stale after
        // the list changes.
        val selected = position == selectedPosition && item?.isAdd != true
        applyScale(holder, selected)
        holder.binding.root.setOnClickListener { view -> onItemClicked(holder = holder, adapter = this@UserPageAlbumThumbAdapter, view = view) }
    }

    /**
     * A non-empty payload, such as the one selectPosition sends, reapplies only the scale. It
     * skips reloading the image and setting the click listener again.
     */
    override fun onBindViewHolder(holder: BindingViewHolder<VItemUserHomeAlbumThumbBinding>, position: Int, item: AlbumThumbItem?, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, item, payloads)
        } else {
            val selected = position == selectedPosition && item?.isAdd != true
            applyScale(holder, selected)
        }
    }

    private fun bindThumb(holder: BindingViewHolder<VItemUserHomeAlbumThumbBinding>, item: AlbumThumbItem?) {
        val isAddItem = item?.isAdd == true
        holder.binding.addBg.visibility = if (isAddItem) android.view.View.VISIBLE else android.view.View.GONE
        holder.binding.addIcon.visibility = if (isAddItem) android.view.View.VISIBLE else android.view.View.GONE
        holder.binding.thumb.visibility = if (isAddItem) android.view.View.GONE else android.view.View.VISIBLE
        if (!isAddItem) {
            holder.binding.thumb.loadImageWithCallback(item?.imageUrl)
        }
    }

    private fun applyScale(holder: BindingViewHolder<VItemUserHomeAlbumThumbBinding>, selected: Boolean) {
        val distanceMax = 1.16f
        val targetScale = if (selected) distanceMax else 1.0f
        // The pivot sits at the centre of a 48dp square, so the 1.16 scale grows the thumbnail
        // evenly around its middle.
        holder.binding.thumb.pivotX = 48.dpToPxApp() / 2f
        holder.binding.thumb.pivotY = 48.dpToPxApp() / 2f
        holder.binding.thumb.scaleX = targetScale
        holder.binding.thumb.scaleY = targetScale
    }

    fun selectPosition(position: Int) {
        var safePos = position
        // Out-of-range positions and add tiles both become -1, which means no selection.
        if (position !in 0 until itemCount || getItem(position)?.isAdd == true) safePos = -1
        if (safePos == selectedPosition) return
        val previous = selectedPosition
        selectedPosition = safePos

        // Both the old and the new positions are refreshed, so the previous tile shrinks back and
        // the new one grows. The range checks skip -1.
        if (previous in 0 until itemCount) notifyItemChanged(previous, selectionPayload)
        if (selectedPosition in 0 until itemCount) notifyItemChanged(selectedPosition, selectionPayload)
    }

    private fun onItemClicked(holder: BindingViewHolder<VItemUserHomeAlbumThumbBinding>, adapter: UserPageAlbumThumbAdapter, view: android.view.View) {
        // The position is read at click time rather than captured at bind time, because items can
        // move after binding.
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        val item = adapter.getItem(position) ?: return
        if (item.isAdd) {
            adapter.addClickListener?.invoke()
        } else {
            adapter.selectPosition(position)
            if (item.albumIndex >= 0) adapter.itemClickListener?.invoke(item.albumIndex)
        }
    }

    companion object AlbumThumbAdapterCompanion {
        private const val selectionPayload = "payload_selection"
    }
}
