package app.floating

import android.content.Context
import app.location.FloatingLocation
import com.petterp.floatingx.assist.helper.FxBasisHelper
import com.petterp.floatingx.view.FxManagerView

/**
 * Describes a floating window holder with a context, a manager view, a position and an attached
 * state, plus show and hide, and isDraggable defaults to null.
 */
interface FloatingWindow<F : FxBasisHelper> : FloatingHolder<F> {

    val context: Context?
    val config: FxManagerView?
    val isDraggable: Boolean?
        get() = null

    fun show()
    fun hide()

    val position: FloatingLocation?
    val isAttached: Boolean
}
