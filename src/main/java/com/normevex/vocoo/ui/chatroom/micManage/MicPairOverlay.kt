/*
 * Draws a looping PAG animation between neighbouring mic seats whose users are bound to each
 * other, placed on a FrameLayout that lies over the seat RecyclerView. updateMics stores the list
 * and merges repeated calls into one refresh, which is posted on the overlay and then posted again
 * on the RecyclerView. rebuild measures the bound seat views, groups them into rows by vertical
 * centre, and pairs horizontal neighbours. It then sizes and places one view per pair key. Views
 * are cached in overlayViews, and each rebuild stops and removes every key it did not produce. The
 * asset bytes and the composition's aspect ratio are each read once and cached.
 */
package com.normevex.vocoo.ui.chatroom.micManage

import android.graphics.RectF
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.playFile
import com.normevex.vocoo.ktx.stop
import com.normevex.vocoo.models.remote.response.ResponseRoomMic
import com.normevex.vocoo.widget.business.ChatRoomMicSeatView
import org.libpag.PAGFile
import org.libpag.PAGImageView
import kotlin.math.abs

/**
 * 麦位同台（组 CP）PAG 特效叠层。
 *
 * 所有特效都画在叠层 FrameLayout 上。
 */
class MicPairOverlay(
    private val recyclerView: RecyclerView,
    private val overlay: FrameLayout
) {
    companion object {
        private const val TAG = "MicPairEffectOverlay"
        private const val PAG_PATH = "pag/mic_pc_flag.pag"

        /** 自动分簇时，同一排座位中心 Y 相差在该系数内视为同高 */
        private const val CLUSTER_HEIGHT_FACTOR = 0.65f

        private const val PAIR_SCALE = 1.15f
        private const val TRIPLE_SCALE = 0.95f
        private const val QUAD_SCALE = 0.82f
        private const val DEFAULT_SCALE = 0.72f
        private const val GAP_SCALE = 1.12f

        private const val MIN_SIZE_DP = 40
    }

    /**
     * Mic data for one adapter position together with its avatar bounds. Built only for positions
     * whose holder is bound and whose bounds are non-empty.
     */
    private data class SeatSnapshot(
        val position: Int,
        val hasUser: Boolean,
        val uid: Long,
        val cpPeerId: Long,
        /** 叠层坐标系 */
        val avatarBounds: RectF
    ) {
        val centerX: Float get() = avatarBounds.centerX()
        val centerY: Float get() = avatarBounds.centerY()
    }

    /**
     * One visual row of seats; averageCenterY is the mean of all member centres and is recomputed
     * on every add, so fitsSeat compares against the row's running middle.
     */
    private class SeatCluster(firstSeat: SeatSnapshot) {
        var seats = mutableListOf(firstSeat)
            private set
        var averageCenterY = firstSeat.centerY
            private set

        fun addSeat(seat: SeatSnapshot) {
            seats.add(seat)
            averageCenterY = seats.map { it.centerY }.average().toFloat()
        }

        fun fitsSeat(seat: SeatSnapshot): Boolean {
            // The tolerance is 24dp or 65% of this seat's avatar height, whichever is larger; a
            // 200px-tall avatar gives 130px when 24dp is smaller.
            val threshold = dpToPxApp(24).toFloat()
                .coerceAtLeast(seat.avatarBounds.height() * CLUSTER_HEIGHT_FACTOR)
            return abs(averageCenterY - seat.centerY) <= threshold
        }
    }

    private var micList: List<ResponseRoomMic> = emptyList()
    /**
     * Keyed "leftPosition_rightPosition"; each value is a view already added to the overlay.
     */
    private val overlayViews = linkedMapOf<String, PAGImageView>()
    private var pagBytes: ByteArray? = null
    private var assetLoadFailed = false
    /**
     * True while a refresh is queued, so bursts of updateMics schedule only one rebuild.
     */
    private var updatePending = false
    private var cachedScaleRatio: Float? = null

    fun updateMics(micList: List<ResponseRoomMic>) {
        // Copied so a later change to the caller's list does not alter what the queued refresh
        // reads; the refresh always uses the newest list stored here.
        this.micList = micList.toList()
        if (updatePending) return
        updatePending = true
        // Posted here and reposted on the RecyclerView in postRefresh, so rebuild runs at least
        // two queue turns after the last update.
        overlay.post { postRefresh() }
    }

    fun clear() {
        // A refresh that is already posted still runs, but with the empty list it only removes
        // views.
        updatePending = false
        micList = emptyList()
        overlayViews.values.forEach { view ->
            view.stop()
            overlay.removeView(view)
        }
        overlayViews.clear()
    }

    private fun postRefresh() {
        recyclerView.post { runRefresh() }
    }

    private fun runRefresh() {
        // Cleared before rebuilding so any update from here on schedules a fresh refresh.
        updatePending = false
        rebuild(micList)
    }

    private fun rebuild(list: List<ResponseRoomMic>) {
        // Detached, unsized or empty states remove every effect instead of leaving stale ones.
        if (!overlay.isAttachedToWindow || !recyclerView.isAttachedToWindow) {
            removeStaleViews(emptySet())
            return
        }
        if (overlay.width <= 0 || overlay.height <= 0 || list.isEmpty()) {
            removeStaleViews(emptySet())
            return
        }

        val seats = collectSeats(list)
        // Fewer than two measurable seats cannot form a pair.
        if (seats.size < 2) {
            removeStaleViews(emptySet())
            return
        }

        val keepKeys = mutableSetOf<String>()
        buildClusters(seats).forEach { cluster ->
            val row = cluster.seats.sortedBy { it.centerX }
            row.zipWithNext().forEach { (a, b) ->
                if (!isPair(a, b)) return@forEach
                // Same two positions give the same key, so their view is reused and repositioned
                // rather than recreated.
                val key = "${a.position}_${b.position}"
                keepKeys.add(key)
                placePair(key, a, b, cluster.seats.size)
            }
        }
        removeStaleViews(keepKeys)
    }

    private fun collectSeats(list: List<ResponseRoomMic>): List<SeatSnapshot> {
        val result = mutableListOf<SeatSnapshot>()
        // Stops at the shorter of the mic list and adapter; positions without a bound holder, such
        // as ones scrolled off, are skipped.
        val count = minOf(list.size, recyclerView.adapter?.itemCount ?: 0)
        for (position in 0 until count) {
            val holder = recyclerView.findViewHolderForAdapterPosition(position) ?: continue
            val seatView = holder.itemView.findViewById<ChatRoomMicSeatView>(AppResources.ViewIds.micSeatView)
                ?: continue
            val avatarBounds = seatView.getRelativeBounds(overlay) ?: continue
            if (avatarBounds.width() <= 0f || avatarBounds.height() <= 0f) continue
            val mic = list.getOrNull(position)
            result.add(
                SeatSnapshot(
                    position = position,
                    hasUser = mic?.hasUser() ?: false,
                    uid = mic?.micUserId ?: 0L,
                    cpPeerId = mic?.cpPeerId ?: 0L,
                    avatarBounds = avatarBounds
                )
            )
        }
        return result
    }

    private fun buildClusters(seats: List<SeatSnapshot>): List<SeatCluster> {
        val clusters = mutableListOf<SeatCluster>()
        // Greedy grouping: seats are visited top to bottom, and each joins the first row within
        // tolerance or starts a new one.
        seats.sortedBy { it.centerY }.forEach { seat ->
            val match = clusters.firstOrNull { it.fitsSeat(seat) }
            if (match == null) {
                clusters.add(SeatCluster(seat))
            } else {
                match.addSeat(seat)
            }
        }
        return clusters.sortedBy { it.averageCenterY }
    }

    /**
     * Both seats need a user with a positive uid; a binding on either side is enough, so a one-way
     * cpPeerId still counts.
     */
    private fun isPair(a: SeatSnapshot, b: SeatSnapshot): Boolean {
        if (!a.hasUser || !b.hasUser) return false
        if (a.uid <= 0L || b.uid <= 0L) return false
        val boundA = a.cpPeerId > 0L
        val boundB = b.cpPeerId > 0L
        return (boundA && a.cpPeerId == b.uid) || (boundB && b.cpPeerId == a.uid)
    }

    private fun placePair(key: String, a: SeatSnapshot, b: SeatSnapshot, rowSize: Int) {
        // If no view can be created, the pair is skipped, though its key stays in keepKeys.
        val pag = overlayViews[key]
            ?: createOverlayView()?.also { overlayViews[key] = it }
            ?: return

        // Example: 200px avatars in a row of 3 give 190px; with a 200px gap and ratio 1.5 the cap
        // is 200/1.5*1.12≈149, so height 149 and width 223 before the MIN_SIZE_DP floor.
        val baseWidth = ((a.avatarBounds.width() + b.avatarBounds.width()) / 2f)
        val heightRatio = computeScaleRatio()
        val gap = (b.avatarBounds.left - a.avatarBounds.right).coerceAtLeast(0f)
        // A zero or overlapping gap sets no cap.
        val maxWidthFromGap = if (gap > 0f) (gap / heightRatio) * GAP_SCALE else Float.MAX_VALUE
        var pagHeightPx = (baseWidth * scaleFor(rowSize)).coerceAtMost(maxWidthFromGap)
            .toInt()
            .coerceAtLeast(dpToPxApp(MIN_SIZE_DP))
        var pagWidthPx = (pagHeightPx * heightRatio).toInt()
            .coerceAtLeast(dpToPxApp(MIN_SIZE_DP))

        val centerX = (a.centerX + b.centerX) / 2f
        val centerY = (a.centerY + b.centerY) / 2f

        (pag.layoutParams as FrameLayout.LayoutParams).let { lp ->
            lp.width = pagWidthPx
            lp.height = pagHeightPx
            pag.layoutParams = lp
        }
        // Centred on the midpoint of the two avatar centres, in overlay coordinates.
        pag.x = centerX - pagWidthPx / 2f
        pag.y = centerY - pagHeightPx / 2f
        pag.visibility = View.VISIBLE
        // Views from createOverlayView are already started; this restarts one only if it has
        // stopped.
        if (!pag.isPlaying) {
            pag.play()
        }
    }

    /**
     * Larger rows get smaller effects so neighbouring pairs fit.
     */
    private fun scaleFor(rowSize: Int): Float = when {
        rowSize <= 2 -> PAIR_SCALE
        rowSize == 3 -> TRIPLE_SCALE
        rowSize == 4 -> QUAD_SCALE
        else -> DEFAULT_SCALE
    }

    private fun createOverlayView(): PAGImageView? {
        val bytes = loadPagBytes() ?: return null
        // Each view parses the shared cached bytes into its own PAGFile.
        val file = runCatching { PAGFile.Load(bytes) }.getOrNull() ?: return null
        val pag = PAGImageView(overlay.context).apply {
            // Kept hidden until placePair sizes and positions it.
            visibility = View.INVISIBLE
            isClickable = false
            isFocusable = false
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
        overlay.addView(pag, FrameLayout.LayoutParams(
            dpToPxApp(MIN_SIZE_DP),
            dpToPxApp(MIN_SIZE_DP)
        ))
        pag.playFile(file, 0, true)
        return pag
    }

    private fun computeScaleRatio(): Float {
        // Width over height of the composition, computed once and clamped to 0.5..2. Missing
        // bytes, a load exception or non-positive dimensions give 1, and that value is cached too.
        cachedScaleRatio?.let { return it }
        val ratio = runCatching {
            val bytes = loadPagBytes() ?: return@runCatching 1f
            val composition = PAGFile.Load(bytes)
            val w = composition?.width()?.toFloat() ?: 0f
            val h = composition?.height()?.toFloat() ?: 0f
            if (w > 0f && h > 0f) w / h else 1f
        }.getOrDefault(1f).coerceIn(0.5f, 2f)
        cachedScaleRatio = ratio
        return ratio
    }

    private fun loadPagBytes(): ByteArray? {
        // A failed read is never retried, so no effects are created for the life of this object.
        if (assetLoadFailed) return null
        pagBytes?.let { return it }
        val bytes = runCatching {
            overlay.context.assets.open(PAG_PATH).use { it.readBytes() }
        }.getOrNull()
        if (bytes == null) {
            assetLoadFailed = true
            return null
        }
        pagBytes = bytes
        return bytes
    }

    private fun removeStaleViews(keep: Set<String>) {
        // The explicit iterator allows entries to be removed while looping.
        val iterator = overlayViews.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.key !in keep) {
                entry.value.stop()
                overlay.removeView(entry.value)
                iterator.remove()
            }
        }
    }
}
