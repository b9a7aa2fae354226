/*
 * Binds each URL string in the list to one thumbnail, loading it with loadImageWithFallback.
 */
package com.normevex.vocoo.ui.user.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.databinding.VItemUserUpdatePhotoPreviewBinding
import com.normevex.vocoo.ktx.loadImageWithFallback

/** The photo-wall thumbnails on the edit-profile page: one picture per URL. */
class UserUpdatePhotoPreviewAdapter : BaseViewBindingQuickAdapter<String, VItemUserUpdatePhotoPreviewBinding>() {

    /**
     * Inflated without attaching to the parent; the RecyclerView adds the row itself.
     */
    override fun onCreateViewBinding(parent: ViewGroup): VItemUserUpdatePhotoPreviewBinding =
        VItemUserUpdatePhotoPreviewBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    override fun onBindViewHolder(
        holder: BaseViewBindingQuickAdapter.BindingViewHolder<VItemUserUpdatePhotoPreviewBinding>,
        position: Int,
        item: String?
    ) {
        // A null item is handed on as is, so loadImageWithFallback decides what a row without a
        // URL shows.
        holder.binding.photo.loadImageWithFallback(item)
    }
}
