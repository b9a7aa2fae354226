package animation

import android.animation.Animator
import android.view.View

/**
 * An item's appearance animation. It is a BaseRecyclerViewAdapterHelper item animation too, so an
 * adapter can run it on each item it shows.
 */
interface ItemAnimator : com.chad.library.adapter4.animation.ItemAnimator {

    fun createAnimator(view: View): Animator

    override fun animator(view: View): Animator = createAnimator(view)
}
