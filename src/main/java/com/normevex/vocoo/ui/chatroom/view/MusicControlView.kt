/*
 * A floating music panel that inflates its layout into itself and forwards button taps and user
 * seek bar drags to one optional listener. Callers push state in through setters: track name, play
 * or pause icon, and a seek bar value clamped to 0..200. Dragging is wired in two places: the
 * property handles touches on the panel itself, and the method handles touches on the name text
 * only.
 */
package com.normevex.vocoo.ui.chatroom.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.ViewMusicControlBinding
import com.normevex.vocoo.ktx.setThrottledClick

class MusicControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface MusicControlListener {
        fun onPlayPause()
        fun onNext()
        fun onDetails()
        fun onClose()
        fun onSeekTo(progress: Int)
        fun onNarrow()
    }

    /**
     * Inflated with attachToRoot true, so the layout's views become direct children of this panel.
     */
    private val binding: ViewMusicControlBinding =
        ViewMusicControlBinding.inflate(LayoutInflater.from(context), this, true)

    private var actionListener: MusicControlListener? = null

    init {
        // 设置点击事件
        binding.btnPlayPause.setThrottledClick { actionListener?.onPlayPause() }


        binding.musicNext.setThrottledClick { actionListener?.onNext() }


        binding.musicDetails.setThrottledClick { actionListener?.onDetails() }


        binding.narrow.setThrottledClick { actionListener?.onNarrow() }


        binding.musicClose.setThrottledClick { actionListener?.onClose() }


        // This range matches the clamp in setVolumeProgress, so programmatic and user values share
        // the same 0..200 scale.
        binding.mediaPlayerSeekBar.max = 200
        binding.mediaPlayerSeekBar.setOnSeekBarChangeListener(object : android.widget.SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: android.widget.SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags are forwarded; progress set by setVolumeProgress arrives with
                // fromUser false, so it never echoes back to the listener.
                if (fromUser) actionListener?.onSeekTo(progress)
            }
            override fun onStartTrackingTouch(seekBar: android.widget.SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: android.widget.SeekBar?) {}
        })

        // 拦截点击事件，防止穿透
        setOnClickListener {
            // 拦截操作：防止点击穿透到底层

        }
    }

    fun setActionListener(listener: MusicControlListener?) {
        actionListener = listener
    }

    /**
     * Touches on the panel itself (not on its buttons) go to this listener, which drags the panel;
     * null removes it.
     */
    var onDragTouchListener: ((View, MotionEvent) -> Boolean)? = null
        set(value) {
            field = value
            // Wraps the function type in a platform OnTouchListener; assigning null clears the
            // panel's touch listener.
            setOnTouchListener(value?.let { listener -> OnTouchListener { v, event -> listener(v, event) } })
        }

    fun setMusicName(name: String?) {
        binding.musicName.text = name
        // Selected only when there is text, so null or an empty string leaves it unselected.
        binding.musicName.isSelected = !name.isNullOrEmpty()
    }

    /**
     * Unlike onDragTouchListener, this targets only the name text view, not the whole panel.
     */
    fun setOnDragTouchListener(listener: OnTouchListener?) {
        binding.musicName.setOnTouchListener(listener)
    }



    fun setPlayState(isPlaying: Boolean) {
        binding.btnPlayPause.setImageResource(if (isPlaying) R.drawable.ic_music_playing else R.drawable.ic_music_paused)
    }

    fun setVolumeProgress(volume: Int) {
        // For example, 250 becomes 200 and -5 becomes 0.
        val clamped = volume.coerceIn(0, 200)
        // Skipping an unchanged value avoids triggering the change callback for no reason.
        if (binding.mediaPlayerSeekBar.progress != clamped) {
            binding.mediaPlayerSeekBar.progress = clamped
        }
    }
}
