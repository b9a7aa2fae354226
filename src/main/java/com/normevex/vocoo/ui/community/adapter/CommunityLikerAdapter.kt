/*
 * Binds rows of users who liked a post: avatar, nickname, gender and age badge, decorations,
 * country, like time and at most one action button. resolveAction picks the button from the row's
 * user, and applyActionVisibility shows only that one. clearSayHiEntry and updateRelationType
 * change the user object in place and notify with a Unit payload. That payload reaches the payload
 * bind, which recomputes only the action buttons.
 */
package com.normevex.vocoo.ui.community.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.databinding.VItemCommunityLikerBinding
import com.normevex.vocoo.ktx.bindAvatar
import com.normevex.vocoo.ktx.isActiveStatus
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.response.ResponsePostLiker
import com.normevex.vocoo.utils.TimeFormatUtils

class CommunityLikerAdapter :
    BaseViewBindingQuickAdapter<ResponsePostLiker, VItemCommunityLikerBinding>() {

    /**
     * NONE hides the whole action container; each other value maps to exactly one button.
     */
    enum class LikerAction { NONE, FOLLOW, SAY_HI, CHAT }

    /**
     * The checks run in order: no user or the signed-in user gives NONE, an inactive relation
     * gives FOLLOW, a say-hi flag equal to true gives SAY_HI, and anything else gives CHAT. For
     * example, another user with an active relation and a null flag gets CHAT.
     */
    fun resolveAction(item: ResponsePostLiker): LikerAction {
        val rp = item.user ?: return LikerAction.NONE
        if (rp.user_base_info.uid == UserSessionManager.getInstance().getUserId()) {
            return LikerAction.NONE
        }
        if (!rp.relation_type.isActiveStatus()) return LikerAction.FOLLOW
        if (rp.show_say_hi_entry == true) return LikerAction.SAY_HI
        return LikerAction.CHAT
    }

    private fun applyActionVisibility(binding: VItemCommunityLikerBinding, action: LikerAction) {
        binding.actionContainer.isGone = action == LikerAction.NONE
        binding.follow.isGone = action != LikerAction.FOLLOW
        binding.hi.isGone = action != LikerAction.SAY_HI
        binding.chat.isGone = action != LikerAction.CHAT
    }

    /**
     * liked_at is parsed as a number, and a null or non-numeric value such as "abc" yields an
     * empty string.
     */
    private fun formatLikedAt(isoDate: String?): String {
        val timestamp = isoDate?.toLongOrNull()
        if (timestamp != null) {
            return TimeFormatUtils.formatChatTimeWithDate(timestamp)
        }
        return ""
    }

    override fun onCreateViewBinding(parent: ViewGroup): VItemCommunityLikerBinding {
        val binding = VItemCommunityLikerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return binding
    }

    /** 移除指定位置的 SayHi 入口 */
    fun clearSayHiEntry(position: Int) {
        val item = getItem(position) ?: return
        val user = item.user ?: return
        // The item is changed before the notify, so the rebind reads the cleared flag.
        user.show_say_hi_entry = false
        // 使用 payloads 模式刷新，避免全量 rebind
        notifyItemChanged(position, Unit)
    }

    override fun onBindViewHolder(
        holder: BaseViewBindingQuickAdapter.BindingViewHolder<VItemCommunityLikerBinding>,
        position: Int,
        item: ResponsePostLiker?
    ) {
        with(holder.binding) {
            // A null item returns early and leaves the previous row's views unchanged.
            item ?: return
            val rp = item.user
            // Without a user, every user field is cleared so a recycled view doesn't keep the
            // previous user's data.
            if (rp == null) {
                avatar.loadAvatar(null, 0, null, false)
                name.text = ""
                genderBg.isVisible = false
                userDecorations.setUserInfo(null)
                country.text = ""
            } else {
                avatar.bindAvatar(rp)
                name.setNickname(rp)
                genderBg.isVisible=true
                genderBg.setGenderAge(rp.user_base_info.gender, rp.user_base_info.birthday)
                userDecorations.verticalSpacing = 0
                userDecorations.setUserInfo(rp)
                country.text = rp.user_base_info.country_name ?: ""
            }
            likedTime.text = formatLikedAt(item.liked_at)
            applyActionVisibility(this, resolveAction(item))
        }
    }

    override fun onBindViewHolder(
        holder: BaseViewBindingQuickAdapter.BindingViewHolder<VItemCommunityLikerBinding>,
        position: Int,
        item: ResponsePostLiker?,
        payloads: List<Any>
    ) {
        // An empty payload list means a full bind; otherwise the payload contents are ignored and
        // only the action buttons are refreshed.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position, item)
            return
        }
        with(holder.binding) {
            val rp = item ?: return
            applyActionVisibility(this, resolveAction(rp))
        }
    }

    /** 更新点赞用户关系状态后，刷新对应 item 的 action 按钮（使用 payload） */
    fun updateRelationType(position: Int, relationType: Int) {
        val item = getItem(position) ?: return
        val user = item.user ?: return
        // As in clearSayHiEntry, the item is changed in place before notifying, so resolveAction
        // sees the new relation.
        user.relation_type = relationType
        notifyItemChanged(position, Unit)
    }
}
