/*
 * Binds a list of room mic seats to item views and then keeps those views current by updating
 * single seats in place instead of rebinding everything. The first bind goes through onBindItem,
 * which lays out each seat from the shared seatLayout, the list size and the seat's position.
 * Later changes arrive as seat change events, speaking and emoji maps, score changes and fallback
 * refreshes. Each one writes into data where needed and then touches only the ViewHolders that the
 * attached RecyclerView holds at those positions. The RecyclerView is captured on attach and
 * cleared on detach, and most of the incremental methods do nothing while it is null.
 */
package com.normevex.vocoo.ui.chatroom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.AdapterItemChatRoomMicSeatBinding
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.models.local.chatroom.ChatRoomEmojiMessage
import com.normevex.vocoo.models.local.chatroom.MicChangeType
import com.normevex.vocoo.models.local.chatroom.MicSeatChangeEvent
import com.normevex.vocoo.models.local.chatroom.MicSeatChangeResult
import com.normevex.vocoo.models.remote.response.ResponseRoomMic
import com.normevex.vocoo.ui.common.BaseAdapter
import common.utils.LogHelper

class ChatRoomMicSeatAdapter(context: Context) :
    BaseAdapter<ResponseRoomMic, AdapterItemChatRoomMicSeatBinding>(context) {

    /**
     * Passed with activeTagExtra to setImageUrls on every bind and refresh in this class; a change
     * made through setActiveTag redraws only the empty seats.
     */
    private var activeTag: String? = null

    private var activeTagExtra: String? = null

    /**
     * A snapshot taken by syncScores or replaceMics and exposed through getScores; nothing else in
     * this class reads it.
     */
    private var scores: List<Long> = emptyList()

    /**
     * Read only by updateScoreAt; setScoreVisible uses its own argument for the views it updates.
     */
    private var scoreVisible: Boolean = true

    /**
     * Used only in onBindItem, and setSeatLayout triggers no rebind, so only seats bound after a
     * change get the new layout.
     */
    private var seatLayout: Int = 0

    /**
     * Non-null only between onAttachedToRecyclerView and onDetachedFromRecyclerView; every direct
     * view update below depends on it.
     */
    private var recyclerView: RecyclerView? = null

    override fun getLayoutRes(): Int = AppResources.LayoutIds.adapter_item_chat_room_mic_seat

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): AdapterItemChatRoomMicSeatBinding {
        return AdapterItemChatRoomMicSeatBinding.inflate(inflater, parent, false)
    }

    override fun onBindItem(
        holder: BaseViewHolder<AdapterItemChatRoomMicSeatBinding>,
        item: ResponseRoomMic,
        position: Int
    ) {
        // The layout depends on the total count, so a change in data.size can alter the layout of
        // every seat, not only the changed one.
        holder.binding.micSeatView.applyPositionLayout(seatLayout, data.size, position)
        holder.binding.micSeatView.setImageUrls(activeTag, activeTagExtra)
        holder.binding.micSeatView.setMic(item)
        holder.binding.micSeatView.setDebouncedClickListener {
            // The mic is looked up again at click time; if getItem returns null, the click is
            // dropped.
            getItem(position)?.let {
                itemViewClickListener?.onItemViewClick(
                    it,
                    position,
                    holder.binding.micSeatView
                )
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    override fun onViewRecycled(holder: BaseViewHolder<AdapterItemChatRoomMicSeatBinding>) {
        super.onViewRecycled(holder)
        // Clears the seat view before the holder is reused for another position, so state set
        // directly on it does not carry over.
        holder.binding.micSeatView.reset()
    }

    fun getSeatLayout(): Int {
        return seatLayout
    }

    fun setSeatLayout(layout: Int) {
        this.seatLayout = layout
    }

    fun setActiveTag(activeTag: String?, activeTagExtra: String?) {
        // Calling again with the same pair skips the refresh, so repeated calls cause no redraw.
        if (this.activeTag == activeTag && this.activeTagExtra == activeTagExtra) return
        this.activeTag = activeTag
        this.activeTagExtra = activeTagExtra
        refreshEmptySeats()
    }

    fun getScores(): List<Long> {
        return scores
    }

    fun syncScores() {
        // Copies the current scores; after a same-size replaceMics this is not called, and the
        // snapshot keeps the old values.
        scores = data.map { it.score }
    }

    fun setScoreVisible(visible: Boolean) {
        scoreVisible = visible
        // The flag is stored anyway, so later updateScoreAt calls respect it even when no view can
        // be updated now.
        val rv = recyclerView ?: return
        val count = itemCount
        for (i in 0 until count) {
            @Suppress("UNCHECKED_CAST")
            val holder =
                rv.findViewHolderForAdapterPosition(i) as? BaseViewHolder<AdapterItemChatRoomMicSeatBinding>
                    ?: continue
            val mic = data[i]
            val score = mic.score
            // A negative score hides the score even when visible is true; for example score -1
            // gives setScore(-1, false).
            holder.binding.micSeatView.setScore(score, visible && score >= 0)
        }
    }

    private fun refreshEmptySeats() {
        val rv = recyclerView
        // With no RecyclerView there are no holders to reach, so a full rebind is requested
        // instead.
        if (rv == null) {
            notifyDataSetChanged()
            return
        }
        val count = itemCount
        for (i in 0 until count) {
            val mic = getItem(i)
            // Occupied seats are skipped, because only empty seats show the tag images.
            if (mic != null && !mic.hasUser()) {
                val holder = rv.findViewHolderForAdapterPosition(i) as? BaseViewHolder<*>
                if (holder != null) {
                    @Suppress("UNCHECKED_CAST")
                    val binding =
                        (holder as BaseViewHolder<AdapterItemChatRoomMicSeatBinding>).binding
                    binding.micSeatView.setImageUrls(activeTag, activeTagExtra)
                    binding.micSeatView.setMic(mic)
                } else {
                    // A seat that has no live holder is marked changed, so it is redrawn through
                    // onBindItem the next time it is laid out.
                    notifyItemChanged(i)
                }
            }
        }
    }

    fun updateScoreAt(position: Int, newScore: Long) {
        // Without an attached RecyclerView, not even the score in data is updated.
        val rv = recyclerView ?: return
        if (position < 0 || position >= itemCount) return
        (data as MutableList)[position].score = newScore
        @Suppress("UNCHECKED_CAST")
        val holder = rv.findViewHolderForAdapterPosition(position)
                as? BaseViewHolder<AdapterItemChatRoomMicSeatBinding>
            ?: return
        holder.binding.micSeatView.setScore(newScore, scoreVisible && newScore >= 0)
    }

    /**
     * Keys are adapter positions; out-of-range keys are ignored by updateScoreAt.
     */
    fun applyScoreChanges(changedScores: Map<Int, Long>) {
        recyclerView ?: return
        for ((position, score) in changedScores) {
            updateScoreAt(position, score)
        }
    }

    fun applyChangeResult(result: MicSeatChangeResult) {
        recyclerView ?: return

        // Seat changes are applied first, so the speaking and emoji states that follow land on
        // views already showing the new mics.
        for (event in result.changeEvents) {
            applySeatChange(event)
        }

        applySpeakingMap(result.speakingStates)
        applyEmojiMap(result.emojiState)
    }

    private fun applySeatChange(event: MicSeatChangeEvent) {
        val pos = event.position
        // An event outside the current list is ignored, and data is left unchanged.
        if (pos < 0 || pos >= itemCount) return

        (data as MutableList)[pos] = event.newMic

        @Suppress("UNCHECKED_CAST")
        val holder = recyclerView!!.findViewHolderForAdapterPosition(pos)
                as? BaseViewHolder<AdapterItemChatRoomMicSeatBinding>
            ?: return
        holder.binding.micSeatView.setImageUrls(activeTag, activeTagExtra)
        holder.binding.micSeatView.setMic(event.newMic)

        // This listener captures event.newMic and pos directly, so a click reports that mic until
        // the view is bound or changed again.
        holder.binding.micSeatView.setDebouncedClickListener {
            itemViewClickListener?.onItemViewClick(
                event.newMic, pos, holder.binding.micSeatView
            )
        }

        handleChangeType(event, holder)
    }

    private fun handleChangeType(
        event: MicSeatChangeEvent,
        holder: BaseViewHolder<AdapterItemChatRoomMicSeatBinding>
    ) {
        // Branches are intentionally empty.
        when (event.changeType) {
            MicChangeType.USER_JOIN -> {
            }

            MicChangeType.USER_LEAVE -> {
            }

            MicChangeType.USER_SWITCH -> {
            }

            MicChangeType.MIC_MUTE -> {
            }

            MicChangeType.MIC_UNMUTE -> {
            }

            MicChangeType.MIC_LOCK -> {
            }

            MicChangeType.MIC_UNLOCK -> {
            }

            else -> {
            }
        }
    }

    private fun applySpeakingMap(speakingStates: Map<Int, Boolean>?) {
        recyclerView ?: return
        // A null map means no speaking updates.
        speakingStates?.forEach { (position, isSpeaking) ->
            applySpeakingAt(position, isSpeaking)
        }
    }

    /**
     * The speaking state goes only to a visible holder and is not stored in data; onBindItem does
     * not call setSpeaking, so a rebind does not restore it.
     */
    private fun applySpeakingAt(position: Int, isSpeaking: Boolean) {
        val rv = recyclerView ?: return
        if (position < 0 || position >= itemCount) return
        @Suppress("UNCHECKED_CAST")
        val holder = rv.findViewHolderForAdapterPosition(position)
                as? BaseViewHolder<AdapterItemChatRoomMicSeatBinding>
            ?: return
        holder.binding.micSeatView.setSpeaking(isSpeaking)
    }

    private fun applyEmojiMap(emojiState: Map<Int, ChatRoomEmojiMessage>?) {
        recyclerView ?: return
        emojiState?.forEach { (position, emojiMessage) ->
            applyEmojiAt(position, emojiMessage)
        }
    }

    /**
     * Like speaking, the emoji is shown only on a currently visible holder and is not kept in
     * data.
     */
    private fun applyEmojiAt(position: Int, emojiMessage: ChatRoomEmojiMessage) {
        val rv = recyclerView ?: return
        if (position < 0 || position >= itemCount) return
        @Suppress("UNCHECKED_CAST")
        val holder = rv.findViewHolderForAdapterPosition(position)
                as? BaseViewHolder<AdapterItemChatRoomMicSeatBinding>
            ?: return
        holder.binding.micSeatView.setEmoji(emojiMessage)
    }

    /**
     * Compares old and new seats position by position on occupancy, uid, nickname, avatar and
     * frame image. For example, seat 3 with the same uid but a new avatar puts 3 in the result.
     */
    fun findUserChanges(newData: List<ResponseRoomMic>): Set<Int> {
        val changedPositions = mutableSetOf<Int>()
        // A size mismatch returns an empty set, which looks the same as "no changes" to a caller.
        if (data.size != newData.size) return changedPositions
        for (i in data.indices) {
            val oldMic = data[i]
            val newMic = newData[i]
            val wasEmpty = !oldMic.hasUser()
            val isEmpty = !newMic.hasUser()
            val userStateChanged = wasEmpty != isEmpty
            val oldUid = oldMic.user_info?.user_info?.user_base_info?.uid
            val newUid = newMic.user_info?.user_info?.user_base_info?.uid
            val oldNickname = oldMic.user_info?.user_info?.user_base_info?.nickname
            val newNickname = newMic.user_info?.user_info?.user_base_info?.nickname
            val oldAvatar = oldMic.user_info?.user_info?.user_base_info?.avatar
            val newAvatar = newMic.user_info?.user_info?.user_base_info?.avatar
            val oldFrame = oldMic.user_info?.user_info?.avatar_frame?.image
            val newFrame = newMic.user_info?.user_info?.avatar_frame?.image
            if (userStateChanged || oldUid != newUid || oldNickname != newNickname ||
                oldAvatar != newAvatar || oldFrame != newFrame
            ) {
                changedPositions.add(i)
                val changes = StringBuilder()
                // The log line records only the occupancy and uid differences, even when nickname,
                // avatar or frame caused the match.
                changes.append("麦位${i}用户信息变化（兜底检测）: ")
                if (userStateChanged) {
                    changes.append("[用户状态:${oldMic.hasUser()}->${newMic.hasUser()}] ")
                }
                if (oldUid != newUid) {
                    // A missing uid is logged as 0.
                    changes.append("[用户ID:${oldUid ?: 0L}->${newUid ?: 0L}] ")
                }
                LogHelper.d("MicSeatChange", changes.toString())
            }
        }
        return changedPositions
    }

    /**
     * Rebinds only the positions that have a visible holder, and skips the others without
     * notifying the adapter. For example, positions {1, 5} with seat 5 off-screen give actualCount
     * 1.
     */
    fun fallbackRefresh(positions: Set<Int>) {
        if (recyclerView == null) {
            LogHelper.w("MicSeatChange", "refreshChangedPositions: RecyclerView 为 null，无法刷新")
            return
        }
        var actualCount = 0
        for (position in positions) {
            if (position < 0 || position >= itemCount) continue
            @Suppress("UNCHECKED_CAST")
            val holder = recyclerView!!.findViewHolderForAdapterPosition(position)
                    as? BaseViewHolder<AdapterItemChatRoomMicSeatBinding>
            if (holder == null) {
                LogHelper.w("MicSeatChange", "麦位$position ViewHolder 不可见，跳过刷新")
                continue
            }
            val mic = data[position]
            holder.binding.micSeatView.setImageUrls(activeTag, activeTagExtra)
            holder.binding.micSeatView.setMic(mic)
            // As in applySeatChange, the click listener captures this mic and position directly.
            holder.binding.micSeatView.setDebouncedClickListener {
                itemViewClickListener?.onItemViewClick(mic, position, holder.binding.micSeatView)
            }
            actualCount++
            LogHelper.d("MicSeatChange", "兜底刷新成功: 麦位$position, 用户=${mic.micUserId}")
        }
        LogHelper.i("MicSeatChange", "兜底刷新完成: 需要刷新${positions.size}个，实际刷新${actualCount}个")
    }

    fun replaceMics(newData: List<ResponseRoomMic>) {
        // When the size changes, the whole list is replaced and scores is taken from the new data.
        if (data.size != newData.size) {
            replaceData(newData)
            syncScores()
        } else {
            // For a same-size list, scores keeps the previous values while data takes the new
            // ones. The swap is made in place with no notify call, so views change only through
            // the incremental methods such as applyChangeResult or fallbackRefresh.
            val preScores = data.map { it.score }
            scores = preScores
            (data as MutableList).clear()
            (data as MutableList).addAll(newData)
        }
    }
}
