package com.normevex.vocoo.widget

import android.content.Context
import android.util.AttributeSet

/** The SVGA view inside AnimationView: playback can be paused while detached and resumed without reloading. */
class PausableSVGAItemImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SVGAItemImageView(context, attrs, defStyleAttr) {

    fun pausePlayback() {
        if (isAnimating) stopAnimation(false)
    }

    fun resumePlayback() {
        if (drawable != null && !isAnimating) startAnimation()
    }
}
