// Stand-in for FloatingX's FxBasisHelper (com.petterp.floatingx.assist.helper.FxBasisHelper): the
// settings of one floating window, filled by the builder of FxAppHelper.
package com.petterp.floatingx.assist.helper

import android.view.View
import com.petterp.floatingx.assist.FxGravity

open class FxBasisHelper {
    var layoutView: View? = null
    var gravity: FxGravity = FxGravity.RIGHT_OR_CENTER
    /** Snap to the nearest side after a drag. */
    var enableEdgeAdsorption: Boolean = false
    /** Distance kept from the left or right side, in px. */
    var edgeOffset: Float = 0f
    var enableAnimation: Boolean = false
    var topBorderMargin: Int = 0
    var bottomBorderMargin: Int = 0
    var clickListener: ((View) -> Unit)? = null
}
