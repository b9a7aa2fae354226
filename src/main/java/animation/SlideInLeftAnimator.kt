/*
 * Builds an animator that slides a view from one root-view width off to the left back to its
 * laid-out position, slowing sharply as it arrives.
 */
package animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

/**
 * 组件左侧滑入
 */
class SlideInLeftAnimator @JvmOverloads constructor(
    private val durationMs: Long = 400
) : ItemAnimator {

    private val interpolator = DecelerateInterpolator(1.8f)

    override fun createAnimator(view: View): Animator {
        // The start offset comes from the root view's width when the animator is created, not when
        // it starts.
        return ObjectAnimator.ofFloat(view, "translationX", -view.rootView.width.toFloat(), 0f).apply {
            duration = durationMs
            interpolator = this@SlideInLeftAnimator.interpolator
        }
    }

}
