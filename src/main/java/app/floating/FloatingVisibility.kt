package app.floating

import android.widget.FrameLayout
import com.petterp.floatingx.assist.helper.FxBasisHelper

/**
 * Adds showing and attached flags to a holder of the base helper, plus start and hide calls on a
 * given FrameLayout, each with an optional callback.
 */
interface FloatingVisibility : FloatingHolder<FxBasisHelper> {

    val isShowing: Boolean
    val isAttached: Boolean

    fun start(layoutManager: FrameLayout, callback: (() -> Unit)? = null)
    fun hide(layoutManager: FrameLayout, callback: (() -> Unit)? = null)
}
