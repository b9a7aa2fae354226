package com.normevex.vocoo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.google.android.material.imageview.ShapeableImageView
import com.normevex.vocoo.databinding.ViewAvatarBinding
import com.normevex.vocoo.ktx.loadImageOrPlaceholder

/**
 * A user's avatar with its frame: the picture (gender placeholder while empty) and, over it, the
 * frame animation (PAG or SVGA, played by the AnimationView of view_avatar).
 */
class AvatarWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewAvatarBinding.inflate(LayoutInflater.from(context), this, true)

    /** The avatar picture itself (callers style its stroke). */
    val avatarView: ShapeableImageView get() = binding.avatarImage

    /**
     * Shows [avatar] (placeholder by [gender] when empty) and plays [frameUrl] as the frame; a blank
     * frame clears the previous one. [withDomain] resolves a relative frame path against the image host.
     */
    fun loadAvatar(avatar: String?, gender: Int, frameUrl: String?, withDomain: Boolean) {
        avatar.loadImageOrPlaceholder(binding.avatarImage, gender)
        if (frameUrl.isNullOrBlank()) {
            stopAnimation()
        } else {
            binding.svgaImage.loadMedia(frameUrl, withDomain)
        }
    }

    /** Stops and clears the frame animation (recycled rows, closed dialogs). */
    fun stopAnimation() {
        binding.svgaImage.reset()
    }
}
