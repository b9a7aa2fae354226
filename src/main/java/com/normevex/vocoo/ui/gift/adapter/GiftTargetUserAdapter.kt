/*
 * Lists the room's gift target users as avatars with a seat number or an owner badge, and lets
 * several of them be picked as recipients. Selection is held as a set of micUserId values rather
 * than positions; only ids above zero are stored, and toggleSelection also needs the row to have a
 * user. A tap toggles the row at its current adapter position and then reports to
 * itemClickListener. selectAll, selectUsers and clearSelection replace the set and rebind all
 * rows, and getSelectedUsers maps the set back to rows in list order.
 */
package com.normevex.vocoo.ui.gift.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.normevex.vocoo.AppConstants
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.AdapterItemGiftPanelMicUsersBinding
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.models.remote.response.RoomGiftTargetUser
import com.normevex.vocoo.ui.common.BaseAdapter
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.utils.ResourceHelper
import java.util.Collections
import java.util.LinkedHashSet

class GiftTargetUserAdapter(context: Context?) :
    BaseAdapter<RoomGiftTargetUser, AdapterItemGiftPanelMicUsersBinding>(context) {

    /**
     * Insertion-ordered set of selected micUserId values; adding an id twice keeps a single entry.
     */
    private val selectedUserIds = LinkedHashSet<Long>()

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): AdapterItemGiftPanelMicUsersBinding = AdapterItemGiftPanelMicUsersBinding.inflate(
        inflater, parent, false
    )

    override fun getLayoutRes(): Int = AppResources.LayoutIds.item_gift_panel_mic_users

    override fun onBindItem(
        holder: BaseViewHolder<AdapterItemGiftPanelMicUsersBinding>,
        item: RoomGiftTargetUser,
        position: Int
    ) {
        val binding = holder.binding

        // A row without a user falls back to an empty avatar URL and gender 0, and the gender
        // picks the placeholder.
        val avatarUrl = if (item.hasUser()) {
            item.user_info.user_info.user_base_info.avatar
        } else ""
        val gender = if (item.hasUser()) {
            item.user_info.user_info.user_base_info.gender
        } else 0

        ImageHelper.loadWithPlaceholder(
            binding.ivAvatar,
            avatarUrl,
            AppConstants.getTitleRes(gender),
            true
        )

        // The seat number shown is position + 1, so position 0 shows "1"; position -1 hides the
        // number background.
        if(item.position == -1){
            binding.llNumBg.visibility = View.INVISIBLE
            binding.tvNum.text = (item.position + 1).toString()
        } else {
            binding.llNumBg.visibility = View.VISIBLE
            binding.tvNum.text = (item.position + 1).toString()
        }

        // The owner's seat shows the owner icon in place of the number.
        if (CurrentRoomCache.getInstance().isOwnerUid(item.micUserId)){
            binding.ivOwner.visibility = View.VISIBLE
            binding.tvNum.visibility = View.GONE
        } else {
            binding.ivOwner.visibility = View.GONE
            binding.tvNum.visibility = View.VISIBLE
        }

        // A row with a non-positive micUserId is never drawn as selected.
        val isSelected = item.micUserId > 0 && selectedUserIds.contains(item.micUserId)
        if (isSelected) {
            binding.llAvatar.setBackgroundResource(AppResources.DrawableRes.bg_mic_user_avatar_selected)
            binding.llNumBg.setBackgroundResource(AppResources.DrawableRes.bg_mic_user_num_selected)
            binding.tvNum.setTextColor(ResourceHelper.getColor(AppResources.ColorRes.mic_user_num_selected))
        } else {
            binding.llAvatar.setBackgroundResource(AppResources.DrawableRes.bg_mic_user_avatar)
            binding.llNumBg.setBackgroundResource(AppResources.DrawableRes.bg_mic_user_num)
            binding.tvNum.setTextColor(ResourceHelper.getColor(AppResources.ColorRes.mic_user_num))
        }

        holder.itemView.setOnClickListener {
            // Reads the position at click time rather than the one from bind, because rows may
            // have moved since; NO_POSITION is ignored.
            val current = holder.bindingAdapterPosition
            if (current == RecyclerView.NO_POSITION) return@setOnClickListener
            toggleSelection(current)
            itemClickListener?.onItemClick(item, current)
        }
    }

    /**
     * Replaces the selection with every row whose micUserId is positive.
     */
    fun selectAll() {
        selectedUserIds.clear()
        data.forEach { user ->
            if (user.micUserId > 0) {
                selectedUserIds.add(user.micUserId)
            }
        }
        notifyDataSetChanged()
    }

    fun clearSelection() {
        // Skips the rebind when nothing is selected.
        if (selectedUserIds.isEmpty()) return
        selectedUserIds.clear()
        notifyDataSetChanged()
    }

    fun selectUsers(userIds: Collection<Long>) {
        selectedUserIds.clear()
        // Non-positive ids are dropped; ids with no matching row stay in the set, so
        // getSelectedUserIds reports them but getSelectedUsers does not.
        userIds.filter { it > 0 }.forEach { selectedUserIds.add(it) }
        notifyDataSetChanged()
    }

    fun getSelectedUsers(): List<RoomGiftTargetUser> {
        if (selectedUserIds.isEmpty()) return emptyList()
        // Rows come back in list order, not in the order they were selected.
        return data.filter { selectedUserIds.contains(it.micUserId) }
    }

    /**
     * Returns a read-only view of the live set, so later selection changes show through it.
     */
    fun getSelectedUserIds(): Set<Long> = if (selectedUserIds.isEmpty()) emptySet() else
        Collections.unmodifiableSet(selectedUserIds)

    fun toggleSelection(position: Int) {
        // A null item, a row without a user, or a row without a positive id leaves the selection
        // unchanged.
        val user = getItem(position) ?: return
        if (!user.hasUser() || user.micUserId <= 0) return
        if (selectedUserIds.contains(user.micUserId)) {
            selectedUserIds.remove(user.micUserId)
        } else {
            selectedUserIds.add(user.micUserId)
        }
        // Only this row is rebound, since no other row's selection state changed.
        notifyItemChanged(position)
    }
}
