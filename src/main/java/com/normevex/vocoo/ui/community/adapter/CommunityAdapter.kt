/*
 * Binds community photo works into list rows showing the author's nickname, the title, the like
 * count and like state, a cover image, an avatar and a button that is hidden, shows a greeting
 * icon or shows a chat icon. The full bind sets every view, while the payload bind only refreshes
 * likes and the button. clearSayHiForUser changes the shared item objects in place and then
 * requests a payload refresh, so resolveSayHiState recomputes the button from the changed flag and
 * the session user id.
 */
package com.normevex.vocoo.ui.community.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.VItemCommunityBinding
import com.normevex.vocoo.ktx.loadImageOrPlaceholder
import com.normevex.vocoo.ktx.loadImageWithCallback
import com.normevex.vocoo.ktx.resizeImage
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.response.ResponsePhotoWorks

class CommunityAdapter : BaseViewBindingQuickAdapter<ResponsePhotoWorks, VItemCommunityBinding>() {

    private companion object {
        /**
         * Passed to notifyItemChanged so the payload overload handles the refresh. That overload
         * never reads the payload's value.
         */
        const val sayHiPayload = "payload_say_hi"
    }

    /**
     * The three outcomes of resolveSayHiState, which bindSayHiButton maps to the button's
     * visibility and icon.
     */
    private enum class SayHiState {
        NONE,
        SAY_HI,
        CHAT,
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<VItemCommunityBinding>,
        position: Int,
        item: ResponsePhotoWorks?,
    ) {
        // A null item leaves the recycled row showing whatever it showed before.
        if (item != null) {
            val profile = item.user
            holder.binding.name.setNickname(item.user)
            holder.binding.title.text = item.base_info.title
            holder.binding.likeNumber.text = item.base_info.likes_count.toString()
            holder.binding.like.isSelected = item.is_liked

            // Only the first image is used, requested at 400 by 400. A null or empty list falls
            // back to the default cover, so a recycled row does not keep an earlier cover.
            val images = item.base_info.images
            if (!images.isNullOrEmpty()) {
                holder.binding.cover.loadImageWithCallback(
                    images.elementAt(0).resizeImage(400, 400),
                )
            } else {
                holder.binding.cover.setImageResource(R.drawable.ic_default_cover)
            }

            // The avatar is cleared when missing so a recycled row does not show the previous
            // user's face.
            val avatar = profile?.user_base_info?.avatar
            if (avatar != null) {
                avatar.loadImageOrPlaceholder(holder.binding.avatar)
            } else {
                holder.binding.avatar.setImageDrawable(null)
            }

            bindSayHiButton(holder.binding, item)
        }
    }

    /**
     * Partial bind: only the like count, the like state and the button are reset, and no images
     * are loaded again.
     */
    override fun onBindViewHolder(
        holder: BindingViewHolder<VItemCommunityBinding>,
        position: Int,
        item: ResponsePhotoWorks?,
        payloads: List<Any>,
    ) {
        if (item != null) {
            holder.binding.likeNumber.text = item.base_info.likes_count.toString()
            holder.binding.like.isSelected = item.is_liked

            bindSayHiButton(holder.binding, item)
        }
    }

    private fun bindSayHiButton(binding: VItemCommunityBinding, item: ResponsePhotoWorks) {
        val state = resolveSayHiState(item)

        when (state) {
            SayHiState.NONE -> binding.sayHi.isVisible = false
            SayHiState.SAY_HI -> {
                binding.sayHi.isVisible = true
                binding.sayHi.setImageResource(R.drawable.ic_hi)
            }
            SayHiState.CHAT -> {
                binding.sayHi.isVisible = true
                binding.sayHi.setImageResource(R.drawable.ic_chat)
            }
        }
    }

    /**
     * Checked in order: no user gives NONE, and the viewer's own post gives NONE. A true
     * show_say_hi_entry gives SAY_HI, and false or null gives CHAT. For example, another user's
     * post with a null flag shows the chat icon.
     */
    private fun resolveSayHiState(item: ResponsePhotoWorks): SayHiState {
        val profile = item.user ?: return SayHiState.NONE
        val currentUserId = UserSessionManager.getInstance().userId
        if (profile.user_base_info.uid == currentUserId) {
            return SayHiState.NONE
        }
        return if (profile.show_say_hi_entry == true) {
            SayHiState.SAY_HI
        } else {
            SayHiState.CHAT
        }
    }

    override fun onCreateViewBinding(parent: ViewGroup): VItemCommunityBinding {
        return VItemCommunityBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    /**
     * Walks all items with a hand-kept index that matches adapter positions. Each post by userId
     * whose flag is still true is set to false in place and refreshed with the payload, which
     * turns its greeting icon into the chat icon. If rows 0 and 3 match, only those two are
     * notified.
     */
    fun clearSayHiForUser(userId: Long) {
        var index = 0
        for (item in items) {
            val profile = item.user
            if (profile != null && profile.user_base_info.uid == userId && profile.show_say_hi_entry == true) {
                profile.show_say_hi_entry = false
                notifyItemChanged(index, sayHiPayload)
            }
            index++
        }
    }
}
