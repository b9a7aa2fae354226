/*
 * Binds rows of blocked users, filling each row from the user's user_base_info: avatar, nickname,
 * decorations and gender/age tag. The shared deleteMode flag decides whether each row's delete
 * button is shown. The full bind sets every view, while the payload overload refreshes only the
 * delete button so a mode switch does not reload avatars.
 */
package com.normevex.vocoo.ui.privacy.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.databinding.ItemBlockedBinding
import com.normevex.vocoo.ktx.loadAvatar
import com.normevex.vocoo.models.remote.response.ResponseUserInfo

class BlockedAdapter : BaseViewBindingQuickAdapter<ResponseUserInfo, ItemBlockedBinding>() {
    /**
     * This flag is read only at bind time, so changing it has no effect on screen until the caller
     * notifies the adapter to rebind the rows.
     */
    var deleteMode: Boolean = false

    override fun onCreateViewBinding(parent: ViewGroup): ItemBlockedBinding {
        return ItemBlockedBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<ItemBlockedBinding>,
        position: Int,
        item: ResponseUserInfo?
    ) {
        // A null item binds nothing, so a recycled row keeps whatever content it showed before.
        item?.let { userInfo ->
            // Load avatar
            holder.binding.avatar.loadAvatar(userInfo.user_base_info)

            // Set name
            holder.binding.name.text = userInfo.user_base_info.nickname

            // The whole ResponseUserInfo is passed here, not just user_base_info, unlike the other
            // views.
            holder.binding.userDecorations.setUserInfo(userInfo)

            // Show/hide delete button based on delete mode
            holder.binding.delete.visibility = if (deleteMode) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // Set gender and age tag
            holder.binding.genderAgeTag.setGenderAge(
                userInfo.user_base_info.gender,
                userInfo.user_base_info.birthday
            )
        }
    }

    /**
     * The payload contents and the item are ignored, so any payload-driven rebind updates only the
     * delete button and leaves the avatar, name and tags as they were last bound.
     */
    override fun onBindViewHolder(
        holder: BindingViewHolder<ItemBlockedBinding>,
        position: Int,
        item: ResponseUserInfo?,
        payloads: List<Any>
    ) {
        // Partial update: only the delete button visibility is refreshed
        holder.binding.delete.visibility = if (deleteMode) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
