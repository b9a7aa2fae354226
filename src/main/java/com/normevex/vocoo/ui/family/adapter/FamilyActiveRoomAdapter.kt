/*
 * Binds active family rooms into list rows, showing each room's cover, name and online user count,
 * running the row's animation, and passing the bound room to the caller's click callback.
 */
package com.normevex.vocoo.ui.family.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ItemFamilyActiveRoomBinding
import com.normevex.vocoo.ktx.clickWithDebounce
import com.normevex.vocoo.ktx.loadImageWithPlaceholder
import com.normevex.vocoo.models.remote.response.ResponseRoomData

class FamilyActiveRoomAdapter(
    private val onItemClick: (ResponseRoomData) -> Unit,
) : BaseViewBindingQuickAdapter<ResponseRoomData, ItemFamilyActiveRoomBinding>() {

    override fun onCreateViewBinding(parent: ViewGroup): ItemFamilyActiveRoomBinding {
        return ItemFamilyActiveRoomBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<ItemFamilyActiveRoomBinding>,
        position: Int,
        data: ResponseRoomData?,
    ) {
        // The room must be present; otherwise binding stops before any view or click listener is set.
        // A missing room_property leaves the cover on its placeholder and the name empty.
        val room = data ?: return
        val roomInfo = room.room_property
        val binding = holder.binding

        binding.cover.loadImageWithPlaceholder(roomInfo?.cover.orEmpty(), AppResources.DrawableRes.room_cover_placeholder)
        binding.roomNameText.text = roomInfo?.name.orEmpty()
        // The count is shown through toString, with no number formatting.
        binding.hotText.text = room.online_user_num.toString()

        // Starting only when idle keeps an animation that is already running from restarting when
        // a recycled row is bound again.
        binding.svgaImage.apply {
            if (!isAnimating) {
                startAnimation()
            }
        }

        // The lambda captures the room bound at this position, so a recycled row reports the room
        // it currently shows.
        binding.root.clickWithDebounce { onItemClick(room) }
    }
}
