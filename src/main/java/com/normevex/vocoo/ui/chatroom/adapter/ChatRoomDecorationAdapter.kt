/*
 * Builds and renders a mixed list of section titles and decoration cards for a chat room, with one
 * section per decoration group. submitGroups flattens the groups into a title row, a synthetic
 * default card and the group's sorted items, and records each group's current key in selectedKeys.
 * Both view types then bind from that flat list. Selection lives only in selectedKeys, keyed by
 * decorate_type, so markSelected, getSelectedItems and each card's stroke all read or write the
 * same map. A group's position decides both its title and whether its cards render as room info
 * cards or mic seats.
 */
package com.normevex.vocoo.ui.chatroom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ItemChatRoomDecorationBinding
import com.normevex.vocoo.databinding.ItemChatRoomDecorationTitleBinding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.models.remote.response.RoomDecorateGroup
import com.normevex.vocoo.models.remote.response.RoomDecorateItem
import com.normevex.vocoo.utils.ImageHelper
import java.util.Comparator

/**
 * onDecorationClick receives the tapped card's item. The adapter never changes selection by
 * itself, so callers must call markSelected for the highlight to move.
 */
class ChatRoomDecorationAdapter(
    private val onDecorationClick: (RoomDecorateItem) -> Unit
) : BaseMultiItemAdapter<RoomPreviewState>() {

    companion object {
        private const val EMPTY_TEXT = ""
        /**
         * Alpha applied to the preview of any card whose selectable flag is not true, which
         * includes null.
         */
        private const val DIMMED_ALPHA = 0.55f
        /**
         * Fixed sample texts shown in every room info card preview, whatever the item is.
         */
        private const val APP_NAME = "Vocoo"
        private const val PLACEHOLDER_ID = "ID：1234567890"
        /**
         * View type ids registered in init and returned by onItemViewType.
         */
        const val TYPE_TITLE = 0
        const val TYPE_ITEM = 1
    }

    /**
     * Maps decorate_type to the decorate_key that counts as selected. There is one key per type,
     * so two groups with the same type share a single selection, and the later group's key wins on
     * submit.
     */
    private val selectedKeys = mutableMapOf<Int, String>()

    class TitleViewHolder(
        val binding: ItemChatRoomDecorationTitleBinding
    ) : RecyclerView.ViewHolder(binding.root)

    class DecorationViewHolder(
        val binding: ItemChatRoomDecorationBinding
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * Registers one delegate per view type. onItemViewType sends Title rows to TYPE_TITLE and
     * every other row to TYPE_ITEM.
     */
    init {
        addItemType(
            TYPE_TITLE,
            TitleDelegate()
        ).addItemType(
            TYPE_ITEM,
            object : BaseMultiItemAdapter.OnMultiItemAdapterListener<RoomPreviewState, DecorationViewHolder> {
                override fun onBind(
                    holder: DecorationViewHolder,
                    position: Int,
                    item: RoomPreviewState?
                ) {
                    bindDecoration(
                        holder,
                        item as? RoomPreviewState.Decoration
                    )
                }

                override fun onCreate(
                    context: Context,
                    parent: ViewGroup,
                    viewType: Int
                ): DecorationViewHolder {
                    val binding =
                        ItemChatRoomDecorationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    return DecorationViewHolder(binding)
                }
            }
        ).onItemViewType { position, list ->
            when (list.getOrNull(position)) {
                is RoomPreviewState.Title -> TYPE_TITLE
                is RoomPreviewState.Decoration -> TYPE_ITEM
                // A position past the list end still maps to TYPE_ITEM, and bindDecoration returns
                // early when it gets no Decoration.
                null -> TYPE_ITEM
            }
        }
    }

    /**
     * Rebuilds the whole list and the selection map from scratch, and a null list clears both.
     * fallbackLevel is copied into every card, where room info cards use it when their item has no
     * level.
     */
    fun submitGroups(groups: List<RoomDecorateGroup>?, fallbackLevel: Int? = null) {
        selectedKeys.clear()
        val items = mutableListOf<RoomPreviewState>()
        groups.orEmpty().forEachIndexed { groupIndex, group ->
            val decorateType = group.decorate_type ?: return@forEachIndexed
            val previewType = getKindForGroup(groupIndex)
            val defaultItem = group.items.orEmpty().firstOrNull { it.selected == true }
            // An item flagged selected takes priority over the group's current_decorate_key, and a
            // missing key becomes an empty string.
            val currentKey = defaultItem?.decorate_key ?: group.current_decorate_key.orEmpty()
            selectedKeys[decorateType] = currentKey
            items += RoomPreviewState.Title(getGroupTitle(groupIndex))
            items += RoomPreviewState.Decoration(
                createPlaceholderItem(decorateType),
                previewType,
                fallbackLevel
            )
            group.items.orEmpty()
                .filter {
                    // Drops items that are both default and have a blank key, since the
                    // placeholder added above already heads the group. Default items with a real
                    // key stay.
                    it.is_default != true || !it.decorate_key.isNullOrBlank()
                }
                .sortedWith(SortComparator())
                .forEach {
                    items += RoomPreviewState.Decoration(
                        it,
                        previewType,
                        fallbackLevel
                    )
                }
        }
        submitList(items)
    }

    /**
     * Items missing a type or a key are ignored. Every row is rebound because the old and new
     * selection can sit anywhere in the list.
     */
    fun markSelected(item: RoomDecorateItem) {
        val decorateType = item.decorate_type ?: return
        val decorateKey = item.decorate_key ?: return
        selectedKeys[decorateType] = decorateKey
        notifyDataSetChanged()
    }

    /**
     * Returns every card whose key matches the stored key for its type, placeholders included, in
     * list order. If a type holds duplicate keys, more than one item can come back for it.
     */
    fun getSelectedItems(): List<RoomDecorateItem> {
        return items.mapNotNull { state ->
            val decoration = state as? RoomPreviewState.Decoration ?: return@mapNotNull null
            val item = decoration.item
            val decorateType = item.decorate_type ?: return@mapNotNull null
            if (selectedKeys[decorateType] == item.decorate_key) item else null
        }
    }

    /**
     * Returns false for an out-of-range position.
     */
    fun isTitleAt(position: Int): Boolean = items.getOrNull(position) is RoomPreviewState.Title

    private fun bindDecoration(
        holder: DecorationViewHolder,
        state: RoomPreviewState.Decoration?
    ) {
        val decoration = state ?: return
        val item = decoration.item
        val binding = holder.binding
        val decorateType = item.decorate_type
        // An item with no type is never drawn as selected.
        val isSelected = decorateType != null && selectedKeys[decorateType] == item.decorate_key

        bindPreviewByKind(binding, decoration)
        binding.previewContainer.alpha = if (item.selectable == true) 1f else DIMMED_ALPHA
        binding.levelText.text = getDisplayName(item)
        // The card background is rebuilt on every bind, so a recycled holder never keeps the
        // previous item's stroke color.
        binding.cardBg.shapeDrawableBuilder
            .setSolidColor(getColor(AppResources.ColorRes.decoration_card_bg))
            .setRadius(dpToPxApp(12).toFloat())
            .setStrokeWidth(dpToPxApp(1))
            .setStrokeColor(
                if (isSelected) getColor(AppResources.ColorRes.decoration_selected_stroke)
                else getColor(AppResources.ColorRes.decoration_normal_stroke)
            )
            .intoBackground()

        // Forwards the item whatever its selectable flag, and leaves selection unchanged.
        binding.root.setOnClickListener { onDecorationClick(item) }
    }

    private fun bindPreviewByKind(
        binding: ItemChatRoomDecorationBinding,
        decoration: RoomPreviewState.Decoration
    ) {
        val item = decoration.item
        when (decoration.previewType) {
            RoomItemType.RoomInfoCard -> bindRoomInfoCard(binding, decoration)
            RoomItemType.MicSeat -> bindMicSeatPreview(binding, item)
        }
    }

    private fun bindRoomInfoCard(
        binding: ItemChatRoomDecorationBinding,
        decoration: RoomPreviewState.Decoration
    ) {
        val item = decoration.item
        // For example, a null level with fallbackLevel 3 uses the level 3 background, while a
        // level of 7 falls back to the level 1 background in getLevelIconRes.
        val levelRes = getLevelIconRes(item.level ?: decoration.fallbackLevel)
        // Prefers preview_image, then asset_url, and treats blank strings as missing.
        val url = item.preview_image?.takeIf { it.isNotBlank() }
            ?: item.asset_url?.takeIf { it.isNotBlank() }
        // Both preview containers are set on every bind because holders are reused across group
        // kinds.
        binding.roomInfoPreview.visibility = View.VISIBLE
        binding.micSeatPreview.visibility = View.GONE
        binding.roomInfoAvatar.setImageResource(AppResources.DrawableRes.room_info_avatar_placeholder)
        binding.roomInfoName.text = APP_NAME
        binding.roomInfoId.text = PLACEHOLDER_ID

        // Default items always show the fixed default background and ignore any URL.
        if (item.is_default == true) {
            binding.roomInfoBg.setImageResource(AppResources.DrawableRes.room_info_default_bg)
            return
        }

        if (url == null) {
            binding.roomInfoBg.setImageResource(levelRes)
        } else {
            // The level background also serves as the placeholder while the URL loads.
            ImageHelper.loadWithPlaceholder(binding.roomInfoBg, url, levelRes, true)
        }
    }

    private fun bindMicSeatPreview(
        binding: ItemChatRoomDecorationBinding,
        item: RoomDecorateItem
    ) {
        val url = item.preview_image?.takeIf { it.isNotBlank() }
            ?: item.asset_url?.takeIf { it.isNotBlank() }

        binding.roomInfoPreview.visibility = View.GONE
        binding.micSeatPreview.visibility = View.VISIBLE

        // The overlay icon shows only when there is no image to load. It is hidden again on the
        // load path so a recycled view does not keep it.
        if (url == null) {
            binding.micSeatBg.setImageResource(AppResources.DrawableRes.mic_seat_placeholder)
            binding.micSeatIcon.visibility = View.VISIBLE
            return
        }

        ImageHelper.loadWithPlaceholder(binding.micSeatBg, url, AppResources.DrawableRes.mic_seat_placeholder, true)
        binding.micSeatIcon.visibility = View.GONE
    }

    private fun getKindForGroup(groupIndex: Int): RoomItemType {
        // Only index 0 gets room info cards, and every later index becomes a mic seat.
        return if (groupIndex == 0) RoomItemType.RoomInfoCard else RoomItemType.MicSeat
    }

    private fun getGroupTitle(groupIndex: Int): String {
        // Indexes above 1 get an empty title, yet submitGroups still adds a title row for them.
        return when (groupIndex) {
            0 -> getFormattedString(AppResources.StringIds.decoration_room_info_card)
            1 -> getFormattedString(AppResources.StringIds.decoration_mic_seat)
            else -> EMPTY_TEXT
        }
    }

    /**
     * Checks run in order: the default flag, then a positive level (level 2 gives the level string
     * formatted with 2), then the name, and finally the default text when the name is blank.
     */
    private fun getDisplayName(item: RoomDecorateItem): String {
        if (item.is_default == true) return getFormattedString(AppResources.StringIds.decoration_default)
        if ((item.level ?: 0) > 0) {
            return getFormattedString(AppResources.StringIds.decoration_level, item.level ?: 0)
        }
        return item.name.takeUnless { it.isNullOrBlank() } ?: getFormattedString(AppResources.StringIds.decoration_default)
    }

    private fun getLevelIconRes(level: Int?): Int {
        // Null counts as level 1, and any value outside 1 to 5 also uses the level 1 background.
        return when (level ?: 1) {
            1 -> AppResources.DrawableRes.room_info_level1_bg
            2 -> AppResources.DrawableRes.room_info_level2_bg
            3 -> AppResources.DrawableRes.room_info_level3_bg
            4 -> AppResources.DrawableRes.room_info_level4_bg
            5 -> AppResources.DrawableRes.room_info_level5_bg
            else -> AppResources.DrawableRes.room_info_level1_bg
        }
    }

    // Default entry shown at the head of every group
    private fun createPlaceholderItem(decorateType: Int): RoomDecorateItem {
        // The placeholder is added ahead of the sorted items and never passes through
        // SortComparator. Its selected flag is not read, because submitGroups takes selection only
        // from the group's own items.
        return RoomDecorateItem(
            decorate_type = decorateType,
            decorate_key = "",
            name = getFormattedString(AppResources.StringIds.decoration_default),
            selectable = true,
            selected = true,
            sort = Int.MIN_VALUE
        )
    }

    class SortComparator : Comparator<RoomDecorateItem> {
        override fun compare(o1: RoomDecorateItem, o2: RoomDecorateItem): Int {
            return compareValues(o1.sort ?: Int.MAX_VALUE, o2.sort ?: Int.MAX_VALUE)
        }
    }

    class TitleDelegate : BaseMultiItemAdapter.OnMultiItemAdapterListener<RoomPreviewState, TitleViewHolder> {
        override fun onBind(
            holder: TitleViewHolder,
            position: Int,
            item: RoomPreviewState?
        ) {
            // Any item that is not a Title shows an empty title.
            holder.binding.title.text = (item as? RoomPreviewState.Title)?.title.orEmpty()
        }

        override fun onCreate(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): TitleViewHolder {
            val binding =
                ItemChatRoomDecorationTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return TitleViewHolder(binding)
        }
    }
}
