package com.normevex.vocoo.widget

import android.content.Context
import android.util.AttributeSet
import com.normevex.vocoo.ktx.clearSvga
import com.opensource.svgaplayer.SVGAImageView

/** The SVGA player view of bag items, entrances and search rows; release() stops it and frees its animation. */
open class SVGAItemImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SVGAImageView(context, attrs, defStyleAttr) {

    fun release() {
        stopAnimation(true)
        clearSvga()
    }
}
