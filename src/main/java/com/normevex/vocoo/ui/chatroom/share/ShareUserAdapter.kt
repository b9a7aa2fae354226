/*
 * A user list for sharing that runs in one of two modes: per-row share buttons or multi-select
 * with check marks. Selections are kept as uid strings in an ordered set. The full bind draws a
 * row from the current mode and that set. The payload bind applies either a mode change or a
 * single toggle. Changing multipleChoice redraws nothing itself, so the caller has to trigger a
 * rebind.
 */
package com.normevex.vocoo.ui.chatroom.share

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.databinding.ItemShareUserBinding
import com.normevex.vocoo.ktx.loadImageOrPlaceholder
import com.normevex.vocoo.models.remote.response.ResponseUserInfo

class ShareUserAdapter : BaseViewBindingQuickAdapter<ResponseUserInfo, ItemShareUserBinding>() {

    /**
     * Leaving multi-select clears the selection, so a later multi-select starts empty.
     */
    var multipleChoice: Boolean = false
        set(value) {
            field = value
            if (!value) {
                selectedSet.clear()
            }
        }

    /**
     * Insertion order follows the order of selection, and duplicate uids collapse to one entry.
     */
    private val selectedSet = LinkedHashSet<String>()

    /**
     * Returns the live set, not a copy, so later toggles show through any reference kept.
     */
    fun getSelectedUids(): Set<String> = selectedSet

    override fun onCreateViewBinding(parent: ViewGroup): ItemShareUserBinding {
        return ItemShareUserBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<ItemShareUserBinding>,
        position: Int,
        item: ResponseUserInfo?
    ) {
        if (item == null) return
        holder.binding.name.setNickname(item)
        loadImageOrPlaceholder(item.user_base_info.avatar, holder.binding.avatar, item.user_base_info.gender)
        holder.binding.genderAge.setGenderAndBirthday(item.user_base_info.gender, item.user_base_info.birthday)
        // INVISIBLE keeps the share button's space, so the row layout does not shift when the mode
        // flips.
        holder.binding.shareLL.visibility = if (multipleChoice) View.INVISIBLE else View.VISIBLE
        holder.binding.shareLL.isEnabled = !multipleChoice
        holder.binding.selection.visibility = if (multipleChoice) View.VISIBLE else View.GONE
        holder.binding.userDecoration.setUserInfo(item)
        // State comes from the set, so recycled rows show the right check mark.
        holder.binding.selection.isSelected = selectedSet.contains(item.user_base_info.uid.toString())
    }

    companion object {
        const val PAYLOAD_SELECT = "select"
        const val PAYLOAD_MULTIPLE_CHOICES = "multipleChoices"
    }

    // Partial refresh: switch multi-select mode, or toggle one item's selection
    override fun onBindViewHolder(
        holder: BindingViewHolder<ItemShareUserBinding>,
        position: Int,
        item: ResponseUserInfo?,
        payloads: List<Any>
    ) {
        // Only the first payload is read. Any later ones in the same bind are ignored.
        val payload = payloads[0]
        if (payload == PAYLOAD_MULTIPLE_CHOICES) {
            item?.let {
                holder.binding.shareLL.visibility = if (multipleChoice) View.INVISIBLE else View.VISIBLE
                holder.binding.shareLL.isEnabled = !multipleChoice
                holder.binding.selection.visibility = if (multipleChoice) View.VISIBLE else View.GONE
                holder.binding.selection.isSelected = selectedSet.contains(it.user_base_info.uid.toString())
            }
        }
        if (payload == PAYLOAD_SELECT) {
            item?.let {
                // The toggle flips the view's current state and then syncs the set to it, so view
                // and set must already agree. The full bind ensures this. For example, uid 42 with
                // no check mark becomes checked and "42" is added. This runs whatever
                // multipleChoice is.
                holder.binding.selection.isSelected = !holder.binding.selection.isSelected
                if (holder.binding.selection.isSelected) {
                    selectedSet.add(it.user_base_info.uid.toString())
                } else {
                    selectedSet.remove(it.user_base_info.uid.toString())
                }
            }
        }
    }
}
