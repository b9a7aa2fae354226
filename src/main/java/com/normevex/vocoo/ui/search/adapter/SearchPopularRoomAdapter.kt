/*
 * Binds room data to hot-room list items that show a cover image and a room name. Both values come
 * from the nullable room_property, so a missing property still binds.
 */
package com.normevex.vocoo.ui.search.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.ItemSearchHotRoomBinding
import com.normevex.vocoo.ktx.loadImage
import com.normevex.vocoo.models.remote.response.ResponseRoomData
import com.normevex.vocoo.ui.common.BaseAdapter

class SearchPopularRoomAdapter(context: Context?) :
    BaseAdapter<ResponseRoomData, ItemSearchHotRoomBinding>(context) {

    override fun getLayoutRes(): Int = R.layout.item_search_hot_room

    override fun onBindItem(
        holder: BaseViewHolder<ItemSearchHotRoomBinding>,
        item: ResponseRoomData,
        position: Int
    ) {
        // A null room_property passes a null cover to loadImage.
        holder.binding.roomCover.loadImage(item.room_property?.cover)
        // orEmpty clears the recycled item's old name when room_property or its name is null.
        holder.binding.roomName.text = item.room_property?.name.orEmpty()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ItemSearchHotRoomBinding {
        return ItemSearchHotRoomBinding.inflate(inflater, parent, false)
    }
}
