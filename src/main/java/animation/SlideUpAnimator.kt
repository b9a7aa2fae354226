/*
 * Builds an animator that raises a view into place from one measured height below its laid-out
 * position, slowing as it arrives.
 */
package animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

/**
 * 组件向上滑动
 */
class SlideUpAnimator @JvmOverloads constructor(
    private val durationMs: Long = 400
) : ItemAnimator {

    private val interpolator = DecelerateInterpolator(1.3f)

    override fun createAnimator(view: View): Animator {
        // measuredHeight is read when the animator is created, so the offset equals the view's
        // height only if the view is measured by then.
        return ObjectAnimator.ofFloat(view, "translationY", view.measuredHeight.toFloat(), 0f).apply {
            duration = durationMs
            interpolator = this@SlideUpAnimator.interpolator
        }
    }

}
