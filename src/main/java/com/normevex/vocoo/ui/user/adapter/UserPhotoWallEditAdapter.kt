/*
 * Binds a photo wall editing grid whose cells are either an add slot or a photo. Items are
 * PhotoWallEditItem values made by the two companion factories. Each bind switches which views are
 * visible and loads the photo only for photo cells. It also routes root clicks to addClickListener
 * for the add slot or to itemClickListener with the item for photos. Both listeners are read when
 * a click happens, not at bind time, so they can be assigned after the list is shown.
 */
package com.normevex.vocoo.ui.user.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.databinding.VItemUserPhotoWallEditBinding
import com.normevex.vocoo.ktx.loadImageWithFallback

class UserPhotoWallEditAdapter :
    BaseViewBindingQuickAdapter<UserPhotoWallEditAdapter.PhotoWallEditItem, VItemUserPhotoWallEditBinding>() {

    var addClickListener: (() -> Unit)? = null
    var itemClickListener: ((PhotoWallEditItem) -> Unit)? = null

    /**
     * An add item keeps imageUrl and photoId null and previewIndex at -1; only createPhotoItem
     * fills them in.
     */
    data class PhotoWallEditItem(
        val isAdd: Boolean = false,
        val imageUrl: String? = null,
        val photoId: String? = null,
        val previewIndex: Int = -1
    ) {
        companion object {
            fun createAddItem() = PhotoWallEditItem(isAdd = true)
            fun createPhotoItem(
                imageUrl: String,
                photoId: String?,
                previewIndex: Int
            ) = PhotoWallEditItem(
                isAdd = false,
                imageUrl = imageUrl,
                photoId = photoId,
                previewIndex = previewIndex
            )
        }
    }

    override fun onCreateViewBinding(
        parent: ViewGroup
    ): VItemUserPhotoWallEditBinding {
        val binding = VItemUserPhotoWallEditBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return binding
    }

    override fun onBindViewHolder(
        holder: BaseViewBindingQuickAdapter.BindingViewHolder<VItemUserPhotoWallEditBinding>,
        position: Int,
        item: PhotoWallEditItem?
    ) {
        // A null item returns before any view or click listener is touched.
        val data = item ?: return
        val isAddSlot = data.isAdd

        // Visibility is set in both directions on every bind because a recycled view may
        // previously have held the other kind of cell.
        holder.binding.addBg.visibility = if (isAddSlot) View.VISIBLE else View.GONE
        holder.binding.addIcon.visibility = if (isAddSlot) View.VISIBLE else View.GONE
        holder.binding.photo.visibility = if (isAddSlot) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // Add slots load no image, since their photo view is hidden.
        if (!isAddSlot) {
            holder.binding.photo.loadImageWithFallback(data.imageUrl)
        }

        // The listener is replaced on each bind and captures this bind's item and slot kind, so a
        // recycled view never fires for its old item.
        holder.binding.root.setOnClickListener {
            if (isAddSlot) {
                addClickListener?.invoke()
            } else {
                itemClickListener?.invoke(data)
            }
        }
    }
}
