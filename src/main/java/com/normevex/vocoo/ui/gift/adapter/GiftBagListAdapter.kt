/*
 * Shows backpack gift entries, pulses the selected one with a looping scale animation and keeps
 * expiry countdowns current. Full binding goes through onBindItem, while onBindPayload handles
 * countdown-only refreshes without reloading the icon. While the adapter is attached to a
 * RecyclerView, a main-thread handler runs tickCountdown once a second. Each tick refreshes rows
 * that expire within a day, removes rows whose expiry has passed and tells emptyListener when that
 * leaves the list empty. Selection is stored as a category plus a backpack id, so a row is
 * highlighted only when the stored category equals this adapter's giftType; a tap stores both,
 * rebinds every row and then notifies selectionListener.
 */
package com.normevex.vocoo.ui.gift.adapter

import android.animation.AnimatorSet
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.AdapterItemBagBinding
import com.normevex.vocoo.ktx.formatRemainingTime
import com.normevex.vocoo.models.remote.response.BackPack
import com.normevex.vocoo.ui.common.BaseAdapter
import com.normevex.vocoo.utils.ImageHelper
import java.util.WeakHashMap

/**
 * 背包礼物列表适配器。
 *
 * - 空回调见 [emptyListener]；
 * - 选中与脉冲动画见 [setSelection]；过期倒计时见 [startCountdown] / [stopCountdown]。
 *
 */
class GiftBagListAdapter(
    private var hostContext: Context?,
    private var giftType: String
) : BaseAdapter<BackPack, AdapterItemBagBinding>(hostContext) {
    /** 回调：礼物选中 */
    private var selectionListener: BackpackGiftListener? = null

    /** 回调：列表变空 */
    private var emptyListener: EmptyListener? = null

    /**
     * Guards startCountdown and stopCountdown, so tickRunnable is posted at most once and is
     * removed only while it is running.
     */
    private var countdownRunning = false
    /**
     * Holds the running pulse for each icon view; weak keys let discarded views drop out, and
     * updatePulse cancels an icon's old set before a rebind starts another.
     */
    private val animators = WeakHashMap<ImageView, AnimatorSet>()
    /**
     * Bound to the main looper, so every countdown tick and the list changes it makes run on the
     * UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Selected category and backpack id; the "" and -1 defaults match no row until a selection is
     * made.
     */
    private var selectedType: String = ""
    private var selectedId = -1

    /**
     * The pulse scales from scaleStart to scaleEnd and back, for example 0.8 to 1.0 and back again
     * with 400 ms per leg.
     */
    private var scaleStart = 0.8f
    private var scaleEnd = 1f
    private val animDuration = 400L

    /** 空列表回调。 */
    interface EmptyListener {
        /** 空回调 */
        fun onEmpty()
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup) =
        AdapterItemBagBinding.inflate(inflater, parent, false)

    override fun getLayoutRes(): Int = AppResources.LayoutIds.item_gift

    /**
     * Ticking follows attach and detach, so the self-reposting runnable stops firing once the
     * adapter is detached.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        startCountdown()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        stopCountdown()
    }

    override fun onBindItem(
        holder: BaseViewHolder<AdapterItemBagBinding>,
        item: BackPack,
        position: Int
    ) {
        // A row missing either the gift part or the backpack part returns here and keeps whatever
        // its recycled view showed before.
        val gift = item.gift ?: return
        val backPack = item.backpack ?: return
        val binding = holder.binding

        // Matches on backpack.id rather than the gift's own id, and only when the stored category
        // is this adapter's giftType.
        val isSel = isSelected(backPack.id)
        binding.itemRoot.isSelected = isSel

        // 图片加载
        ImageHelper.loadWithPlaceholder(
            binding.ivGift,
            gift.icon,
            AppResources.DrawableRes.gift_icon_placeholder,
            true
        )

        // 标签
        binding.tvGiftPrice.text = gift.price
        binding.viewIconList.setIconUrls(gift.labels)
        // Runs on every bind, so a recycled view that is no longer selected has its pulse
        // cancelled and its scale reset to 1.
        updatePulse(binding.ivGift, isSel)

        // 点击事件
        binding.itemRoot.setOnClickListener {
            // Captures the item rather than the position, so the selection follows the backpack
            // id.
            selectBackPack(item)
        }

        // 数量
        binding.giftCount.text = "${backPack.num}"

        // 过期时间
        if (backPack.expire_at == "-1") {
            // "-1" marks an item that never expires; INVISIBLE keeps the row's space, so cells
            // stay aligned.
            binding.llGiftTime.visibility = View.INVISIBLE
        } else {
            binding.llGiftTime.visibility = View.VISIBLE
            // An empty formatted result hides the time row instead of showing a blank label.
            val remainingTimeStr = formatRemainingTime(backPack.expire_at)
            if (remainingTimeStr.isNotEmpty() && remainingTimeStr.isNotEmpty()) {
                binding.tvGiftTime.text = remainingTimeStr
            } else {
                binding.llGiftTime.visibility = View.INVISIBLE
            }
        }
    }

    override fun onBindPayload(
        holder: BaseViewHolder<AdapterItemBagBinding>,
        item: BackPack,
        position: Int,
        payloads: List<Any>
    ) {
        // Only the countdown payload takes this short path; any other payload falls through to a
        // full bind.
        if (payloads.contains(countdownPayload)) {
            // 只更新倒计时部分：避免整 item 重新加载，减少闪烁和开销
            val backPack = item.backpack ?: return
            // Items that never expire are skipped; other items get new text, and the time row is
            // hidden once the formatted string comes back empty.
            if (backPack.expire_at != "-1") {
                val binding = holder.binding
                val remainingTimeStr = formatRemainingTime(backPack.expire_at)
                if (remainingTimeStr.isNotEmpty()) {
                    binding.llGiftTime.visibility = View.VISIBLE
                    binding.tvGiftTime.text = remainingTimeStr
                } else {
                    binding.llGiftTime.visibility = View.INVISIBLE
                }
            }
            return
        }
        onBindItem(holder, item, position)
    }

    /**
     * 设置gift 选择监听。
     *
     * @param listener 礼物选中回调实现或 null
     */
    fun setSelectionListener(listener: BackpackGiftListener?) {
        this.selectionListener = listener
    }

    /**
     * 设置Empty 监听。
     *
     * @param listener 空回调实现或 null
     */
    fun setEmptyListener(listener: EmptyListener?) {
        this.emptyListener = listener
    }

    /**
     * 设置脉冲动画的缩放终值。
     *
     * @param e 要设置的数值
     */
    fun setScaleEnd(e: Float) {
        this.scaleEnd = e
    }

    /**
     * 设置脉冲动画的缩放起始值。
     *
     * @param f 要设置的数值
     */
    fun setScaleStart(f: Float) {
        this.scaleStart = f
    }

    /**
     * 设置选中当前分类下的礼物 ID
     *
     * @param typeName 当前分类
     * @param id       礼物 ID
     */
    fun setSelection(typeName: String, id: Int) {
        // Rebinds every row because the previous highlight could be on any of them; a typeName
        // other than giftType clears the highlight in this adapter.
        selectedType = typeName
        selectedId = id
        notifyDataSetChanged()
    }


    private fun isSelected(id: Int): Boolean {
        return selectedType == giftType && selectedId == id
    }

    fun getAnimDuration(): Long {
        return animDuration
    }

    fun getScaleEnd(): Float {
        return scaleEnd
    }

    fun getScaleStart(): Float {
        return scaleStart
    }

    private fun updatePulse(icon: ImageView, show: Boolean) {
        // Cancels any pulse this icon carried from an earlier bind, so two sets never animate the
        // same view.
        animators.remove(icon)?.cancel()   // 把逻辑包在一个 when 表达式里
        when {
            show -> startPulse(icon)
            else -> {
                icon.scaleX = 1f
                icon.scaleY = 1f
            }
        }
    }

    private fun startPulse(icon: ImageView) {
        // scaleX and scaleY get identical settings and play together, so the icon scales evenly;
        // INFINITE with REVERSE swings start to end to start without stopping.
        val sx = android.animation.ObjectAnimator.ofFloat(
            icon, "scaleX", scaleStart, scaleEnd
        ).apply {
            duration = animDuration // 使用配置的动画时长
            interpolator = LinearInterpolator()
            repeatCount = android.animation.ObjectAnimator.INFINITE
            repeatMode = android.animation.ObjectAnimator.REVERSE
        }
        val sy = android.animation.ObjectAnimator.ofFloat(
            icon, "scaleY", scaleStart, scaleEnd
        ).apply {
            duration = animDuration
            interpolator = LinearInterpolator()
            repeatCount = android.animation.ObjectAnimator.INFINITE
            repeatMode = android.animation.ObjectAnimator.REVERSE
        }
        val set = AnimatorSet().apply {
            playTogether(sx, sy)
        }
        // Recorded so that the next updatePulse for this view can cancel it.
        animators[icon] = set
        set.start()
    }

    /**
     * Reposts itself 1000 ms after each tick; this loop ends only when stopCountdown removes the
     * callback.
     */
    private val tickRunnable = object : Runnable {
        override fun run() {
            tickCountdown()
            handler.postDelayed(this, 1000)
        }
    }

    /**
     * 启动Countdown。
     */
    private fun startCountdown() {
        if (countdownRunning) return
        countdownRunning = true
        // Uses post rather than postDelayed, so the first tick runs right after attach.
        handler.post(tickRunnable)
    }

    /**
     * 停止Countdown。
     */
    private fun stopCountdown() {
        if (!countdownRunning) return
        countdownRunning = false
        handler.removeCallbacks(tickRunnable)
    }

    /**
     * expire_at is read as epoch seconds; "-1" and unparseable values never count as expired. With
     * exp 1000 and now 1000, the item is expired because of the <= comparison.
     */
    private fun isExpired(expireAt: String): Boolean {
        if (expireAt == "-1") return false
        val exp = expireAt.toLongOrNull() ?: return false
        return exp <= System.currentTimeMillis() / 1000
    }

    /**
     * A remaining time of 1 to 86399 seconds means less than a day is left: 3600 gives true and
     * 86400 gives false, so ticks do not refresh items with a day or more left.
     */
    private fun isExpiringSoon(expireAt: String): Boolean {
        if (expireAt == "-1") return false
        val exp = expireAt.toLongOrNull() ?: return false
        val remaining = exp - System.currentTimeMillis() / 1000
        return remaining in 1..86399
    }

    private fun tickCountdown() {
        // 收集需要移除的过期项
        val expiredIndices = mutableListOf<Int>()
        for (index in data.indices) {
            val backPack = data[index].backpack ?: continue
            // The expiry check comes first, so an item that has just expired is removed rather
            // than refreshed.
            if (isExpired(backPack.expire_at)) {
                expiredIndices.add(index)
                continue
            }
            if (isExpiringSoon(backPack.expire_at)) {
                // 仅刷新倒计时文本，避免整体重绑定
                notifyItemChanged(index, countdownPayload)
            }
        }

        // A tick with nothing expired ends here without reaching the empty listener.
        if (expiredIndices.isEmpty()) return

        // 从后往前移除，避免下标错乱
        expiredIndices.sortedDescending().forEach { idx ->
            if (idx < data.size) {
                // Indices are removed highest first so lower ones stay valid: for [1, 3], removing
                // 3 and then 1 hits the right rows, while removing 1 first would shift the item at
                // 3 down to 2.
                data.removeAt(idx)
                notifyItemRemoved(idx)
                // Rebinds the rows that moved up, so their position-based bindings stay in step.
                if (idx < data.size) notifyItemRangeChanged(idx, data.size - idx)
            }
        }

        // Reached only after this tick removed something, so onEmpty fires when expiry empties the
        // list.
        if (data.isEmpty()) emptyListener?.onEmpty()
    }

    private fun selectBackPack(item: BackPack) {
        // A row without a backpack part cannot be selected.
        val resId = item.backpack?.id ?: return
        selectedType = giftType
        selectedId = resId
        // The full rebind moves the highlight and pulse off the previous row before the listener
        // hears about the new selection.
        notifyDataSetChanged()
        selectionListener?.onBackpackGiftSelected(selectedType, selectedId, item)
    }

    private companion object {
        /**
         * Shared marker that tickCountdown sends and onBindPayload checks for.
         */
        const val countdownPayload = "countdown_update"
    }
}
