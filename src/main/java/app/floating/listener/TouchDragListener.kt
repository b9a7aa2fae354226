package app.floating.listener

import android.view.MotionEvent
import com.petterp.floatingx.view.FxManagerView

/**
 * Touch and drag style interface
 */
interface TouchDragListener {
    /**
     * Touch down
     * example:
     * override fun onTouchDown(event: MotionEvent, view: FxManagerView?): Boolean {
     * return true // false
     * }
     */
    fun onTouchDown(
        event: MotionEvent,
        view: FxManagerView?,
    ): Boolean = true

    /**
     * Touch up
     *
     * example:
     * override fun onTouchUp(event: MotionEvent, view: FxManagerView?): Boolean {
     * return true // false
     * }
     */
    fun onTouchUp(
        event: MotionEvent,
        view: FxManagerView?,
    ): Boolean = false

    /** Start dragging */
    fun onDragStart() {
    }

    /** Dragging */
    fun onDragMove(
        event: MotionEvent,
        x: Float,
        y: Float,
    ) {
    }

    /** End dragging */
    fun onDragEnd() {
    }
}
