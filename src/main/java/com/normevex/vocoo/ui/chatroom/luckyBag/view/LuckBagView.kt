/*
 * Shows a lucky bag's highlight state, item count and countdown, with each setter writing straight
 * into the inflated binding. The countdown is the server-clock time left until a given target, and
 * the count and timer labels hide themselves when there is nothing positive to show.
 */
package com.normevex.vocoo.ui.chatroom.luckyBag.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.normevex.vocoo.databinding.ViewLuckBagBinding
import com.normevex.vocoo.ktx.formatTimeString
import com.normevex.vocoo.ui.chatroom.luckyBag.ServerClock

/**
 * 幸运礼物盒子
 */
class LuckBagView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: ViewLuckBagBinding

    /**
     * In the layout editor the layout is inflated without creating the binding, so binding is only
     * assigned at runtime.
     */
    init {
        if (isInEditMode) {
            LayoutInflater.from(context).inflate(com.normevex.vocoo.R.layout.view_luck_bag, this, true)
        } else {
            binding = ViewLuckBagBinding.inflate(LayoutInflater.from(context), this, true)
        }
    }

    fun setHighlighted(selected: Boolean) {
        binding.stateIcon.isSelected = selected
    }

    fun setCount(count: Int) {
        // A count of zero or below hides the label, but the text is still updated so it is current
        // if the label is shown later.
        binding.countText.isVisible = count > 0
        binding.countText.text = "$count"
    }

    /**
     * The label stays hidden for a non-positive time. Otherwise it is shown only while ServerClock
     * reports seconds left, so a target already passed hides it.
     */
    fun setTime(time: Long) {
        binding.time.isVisible = time > 0
        if (time > 0) {
            val remaining = ServerClock.INSTANCE.remainingSeconds(time)
            binding.time.isVisible = remaining > 0
            binding.time.text = formatTimeString(remaining)
        }
    }

}
