/*
 * Shows the regular gift list, pulses the selected gift with a looping scale animation and shows a
 * reward multiple badge on lucky gifts. Selection is stored as a category plus the gift's gid, so
 * a row is highlighted only when the stored category equals this adapter's giftType. A tap stores
 * that pair, rebinds every row so the highlight and pulse move, and then notifies listener.
 */
package com.normevex.vocoo.ui.gift.adapter

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.AdapterItemGiftBinding
import com.normevex.vocoo.models.remote.response.ResponseGift
import com.normevex.vocoo.ui.common.BaseAdapter
import com.normevex.vocoo.utils.ImageHelper
import java.util.WeakHashMap

/**
 * 礼物列表适配器。
 *
 * - 选中与脉冲动画见 [setSelection]。
 */
class GiftListAdapter(
    context: Context?,
    private var giftType: String
) : BaseAdapter<ResponseGift, AdapterItemGiftBinding>(context) {
    /** 回调：礼物选中 */
    private var listener: GiftSelectListener? = null
    /**
     * The "" and -1 defaults match no row until setSelection or a tap sets them.
     */
    private var selectedType: String = ""
    private var selectedId = -1

    private var scaleStart = 0.8f
    private var scaleEnd = 1f
    private val animDuration = 400L

    /**
     * Holds one running pulse per icon view; weak keys keep discarded views from staying
     * referenced.
     */
    private val animators = WeakHashMap<ImageView, AnimatorSet>()

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): AdapterItemGiftBinding {
        return AdapterItemGiftBinding.inflate(inflater, parent, false)
    }

    override fun getLayoutRes(): Int {
        return AppResources.LayoutIds.item_gift
    }

    /**
     * Lint is suppressed because the multiple text is built by concatenation.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindItem(holder: BaseViewHolder<AdapterItemGiftBinding>, item: ResponseGift, position: Int) {
        val binding = holder.binding
        val isSel = this.isSelected(item.gid)
        binding.itemRoot.isSelected = isSel

        ImageHelper.loadWithPlaceholder(binding.ivGift, item.icon, AppResources.DrawableRes.gift_icon_placeholder, true)
        binding.tvGiftPrice.text = item.price

        binding.viewIconList.setIconUrls(item.labels)
        // The badge shows only for lucky gifts that have non-empty rate text, so a rate of "50"
        // shows as "50 px"; otherwise GONE frees its space.
        if (item.isLuckGift() && !TextUtils.isEmpty(item.max_reword_rate)){
            binding.layoutGiftLuckMultiple.visibility = View.VISIBLE
            binding.tvGiftLuckMultiple.text = "" + item.max_reword_rate + " px"
        } else {
            binding.layoutGiftLuckMultiple.visibility = View.GONE
        }
        // Runs on every bind, so a recycled view that is no longer selected stops pulsing and
        // returns to scale 1.
        this.updatePulse(binding.ivGift, isSel)

        binding.itemRoot.setOnClickListener {
            selectGift(item)
        }
    }

    /**
     * 设置礼物选中监听。
     *
     * @param listener 监听器实现或 null
     */
    fun setListener(listener: GiftSelectListener?) {
        this.listener = listener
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
     * 设置脉冲动画的缩放终值。
     *
     * @param e 要设置的数值
     */
    fun setScaleEnd(e: Float) {
        this.scaleEnd = e
    }

    /**
     * 设置选中的分类与礼物 ID。
     *
     * @param typeName 当前分类
     * @param id 礼物 ID
     */
    fun setSelection(typeName: String, id: Int) {
        // A typeName that does not match giftType clears the highlight in this adapter.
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
        // Cancels any pulse this icon carried from an earlier bind before starting or resetting.
        animators.remove(icon)?.cancel()

        when {
            show -> startPulse(icon)
            else -> {
                icon.scaleX = 1f
                icon.scaleY = 1f
            }
        }
    }

    private fun startPulse(icon: ImageView) {
        // Each leg lasts animDuration, so with the defaults the icon goes 0.8 to 1.0 and back to
        // 0.8 every 800 ms.
        val sx = ObjectAnimator.ofFloat(icon, "scaleX", scaleStart, scaleEnd).apply {
            duration = animDuration // 使用配置的动画时长
            interpolator = LinearInterpolator()
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
        }
        val sy = ObjectAnimator.ofFloat(icon, "scaleY", scaleStart, scaleEnd).apply {
            duration = animDuration
            interpolator = LinearInterpolator()
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
        }
        val set = AnimatorSet().apply {
            playTogether(sx, sy)
        }
        animators[icon] = set
        set.start()
    }

    private fun selectGift(item: ResponseGift) {
        selectedType = giftType
        selectedId = item.gid
        // Rebinds every row before calling the listener, so the old highlight is already cleared.
        notifyDataSetChanged()
        listener?.onGiftSelected(selectedType, selectedId, item)
    }
}
