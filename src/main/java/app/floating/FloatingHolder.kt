package app.floating

import com.petterp.floatingx.assist.helper.b_2

interface FloatingHolder<F : b_2> {
    val helper: F
    /**
     * Defaults to a no-op, so implementers override it only when needed.
     */
    fun reset() {}
}
