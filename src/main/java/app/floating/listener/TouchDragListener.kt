package app.floating.listener

import android.view.MotionEvent
import com.petterp.floatingx.view.c

/**
 * Touch and drag style interface
 */
interface TouchDragListener {
    /**
     * Touch down
     * example:
     * override fun onTouchDown(event: MotionEvent, view: c?): Boolean {
     * return true // false
     * }
     */
    fun onTouchDown(
        event: MotionEvent,
        view: c?,
    ): Boolean = true

    /**
     * Touch up
     *
     * example:
     * override fun onTouchUp(event: MotionEvent, view: c?): Boolean {
     * return true // false
     * }
     */
    fun onTouchUp(
        event: MotionEvent,
        view: c?,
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
