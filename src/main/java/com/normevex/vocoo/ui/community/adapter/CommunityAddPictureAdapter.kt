/*
 * Shows the pictures chosen for a community post as cells. An item with no compressed, cropped or
 * sandbox path acts as the add cell and shows only the background and add icon. Any other item
 * shows its image, loaded from PictureSelectHelper.bestPath, with a delete control.
 */
package com.normevex.vocoo.ui.community.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.databinding.VItemCommunityAddPictureBinding
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.widget.picselection.PictureSelectHelper
import com.luck.picture.lib.entity.LocalMedia

class CommunityAddPictureAdapter :
    BaseViewBindingQuickAdapter<LocalMedia, VItemCommunityAddPictureBinding>() {

    override fun onBindViewHolder(
        holder: BindingViewHolder<VItemCommunityAddPictureBinding>, position: Int, item: LocalMedia?,
    ) {
        item?.run {
            // Every visibility is set in both branches so a recycled cell never keeps the other
            // mode's views. An item holding only an original path still counts as the add cell.
            if (compressPath.isNullOrEmpty() && cutPath.isNullOrEmpty() && sandboxPath.isNullOrEmpty()) {
                holder.binding.bg.isVisible = true
                holder.binding.add.isVisible = true
                holder.binding.delete.isVisible = false
                holder.binding.picture.isVisible = false
            } else {
                holder.binding.bg.isVisible = false
                holder.binding.add.isVisible = false
                holder.binding.delete.isVisible = true
                holder.binding.picture.isVisible = true
                ImageHelper.load(holder.binding.picture, PictureSelectHelper.bestPath(context, this), false)
            }
        }
    }

    override fun onCreateViewBinding(parent: ViewGroup): VItemCommunityAddPictureBinding {
        return VItemCommunityAddPictureBinding.inflate(
            LayoutInflater.from(parent.getContext()), parent, false
        )
    }
}
