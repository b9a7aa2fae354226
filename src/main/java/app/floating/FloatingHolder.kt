/*
 * Exposes a typed floating helper and a reset hook that does nothing by default.
 */
package app.floating

import com.petterp.floatingx.assist.helper.FxBasisHelper

interface FloatingHolder<F : FxBasisHelper> {
    val helper: F
    fun reset() {}
}
