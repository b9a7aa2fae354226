/*
 * Shows a mixed list of ActivityListItem entries as title rows, room activity cards and footer
 * rows, picking the row type from the item's subtype at each position. The init block registers
 * one create/bind listener per view type, plus a resolver that maps each position to one of those
 * types. Card binding sets the click state, fills in the text fields, and hands the cover, online
 * count, labels and action button to RoomActionBinder. The four click callbacks and the
 * click-enable predicate come in through the constructor and are used only when a card is bound.
 * Title and footer rows only set text.
 */
package com.normevex.vocoo.ui.activitycenter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ItemActivityCenterRoomCardBinding
import com.normevex.vocoo.databinding.ItemActivityCenterRoomFooterBinding
import com.normevex.vocoo.databinding.ItemActivityCenterRoomHeaderBinding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.loadCoverImage
import com.normevex.vocoo.ktx.setOnDebouncedClick
import com.normevex.vocoo.models.remote.response.activitycenter.ActivityCenterRoomInfo

/**
 * 房间活动 Adapter（标题 + 活动卡片 + 底部）。
 */
class ActivityCenterRoomAdapter(
    private val onItemClick: (ActivityCenterRoomInfo) -> Unit,
    private val onEnterClick: (ActivityCenterRoomInfo) -> Unit,
    private val onRemindClick: (ActivityCenterRoomInfo) -> Unit,
    private val onReservedClick: (ActivityCenterRoomInfo) -> Unit,
    private val isItemClickEnabled: (ActivityCenterRoomInfo) -> Boolean = { true }
) : BaseMultiItemAdapter<ActivityListItem>() {

    // The type keys given to addItemType must be the same constants that onItemViewType returns,
    // or a position resolves to a type with no registered listener.
    init {
        addItemType(TYPE_HEADER, HeaderDelegate())
        addItemType(TYPE_CARD, object : BaseMultiItemAdapter.OnMultiItemAdapterListener<ActivityListItem, ActivityVH> {
            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): ActivityVH {
                val binding = ItemActivityCenterRoomCardBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                return ActivityVH(binding)
            }

            // If the item is not an ActivityItem, bindCard receives null and returns without
            // touching the card's views.
            override fun onBind(holder: ActivityVH, position: Int, item: ActivityListItem?) {
                bindCard(holder.binding, (item as? ActivityListItem.ActivityItem)?.item)
            }
        })
        addItemType(TYPE_FOOTER, FooterDelegate())
        // Any entry that is neither a header nor a footer maps to TYPE_CARD. This includes the
        // null that getOrNull returns for an out-of-range position.
        onItemViewType { position, list ->
            when (list.getOrNull(position)) {
                is ActivityListItem.HeaderItem -> TYPE_HEADER
                is ActivityListItem.FooterItem -> TYPE_FOOTER
                else -> TYPE_CARD
            }
        }
    }

    private fun bindCard(binding: ItemActivityCenterRoomCardBinding, item: ActivityCenterRoomInfo?) {
        if (item == null) return
        // Both branches set the click state explicitly because card views are recycled, and a card
        // may last have been bound to an item with the other setting.
        if (isItemClickEnabled(item)) {
            binding.root.isClickable = true
            binding.root.setOnDebouncedClick { onItemClick(item) }
        } else {
            // The listener is cleared before isClickable is set to false. Android's
            // setOnClickListener turns clickability back on, even when the listener is null, so
            // the reverse order would leave the card clickable.
            binding.root.setOnClickListener(null)
            binding.root.isClickable = false
        }
        binding.time.text = RoomActionBinder.formatTimeRange(item.start_time, item.end_time)
        // Null title and room name become empty strings, so a recycled card never keeps the
        // previous item's text.
        binding.title.text = item.title ?: ""
        binding.roomName.text = AppResources.StringIds.roomNameFormat.getFormattedString(item.room_name ?: "")
        loadCoverImage(binding.cover, RoomActionBinder.resolveCoverUrl(item))
        RoomActionBinder.bindOnlineCount(binding.countContainer, binding.countIcon, binding.countText, binding.hotIcon, item)
        RoomActionBinder.bindLabels(binding.labelOngoing, binding.labelStartingSoon, binding.labelReserved, item)
        // All three button callbacks are passed on, and RoomActionBinder.bindButton decides which
        // one the button uses for this item.
        RoomActionBinder.bindButton(
            binding.actionButton, item,
            onEnterClick, onRemindClick, onReservedClick
        )
    }

    class ActivityVH(val binding: ItemActivityCenterRoomCardBinding) : RecyclerView.ViewHolder(binding.root)
    class HeaderVH(val binding: ItemActivityCenterRoomHeaderBinding) : RecyclerView.ViewHolder(binding.root)
    class FooterVH(val binding: ItemActivityCenterRoomFooterBinding) : RecyclerView.ViewHolder(binding.root)

    private class HeaderDelegate : BaseMultiItemAdapter.OnMultiItemAdapterListener<ActivityListItem, HeaderVH> {
        override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): HeaderVH {
            val binding = ItemActivityCenterRoomHeaderBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return HeaderVH(binding)
        }

        override fun onBind(holder: HeaderVH, position: Int, item: ActivityListItem?) {
            // A mismatched or null item shows an empty title rather than stale text.
            holder.binding.title.text = (item as? ActivityListItem.HeaderItem)?.title ?: ""
        }
    }

    private class FooterDelegate : BaseMultiItemAdapter.OnMultiItemAdapterListener<ActivityListItem, FooterVH> {
        override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): FooterVH {
            val binding = ItemActivityCenterRoomFooterBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return FooterVH(binding)
        }

        override fun onBind(holder: FooterVH, position: Int, item: ActivityListItem?) {
            // A mismatched or null item shows empty footer text.
            holder.binding.footerText.text = (item as? ActivityListItem.FooterItem)?.text ?: ""
        }
    }

    // These three values must stay distinct, because they are the keys that link onItemViewType to
    // the registered listeners.
    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_CARD = 1
        private const val TYPE_FOOTER = 2
    }
}
