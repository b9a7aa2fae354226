/*
 * Builds an animator that grows a view from startScale (half size by default) to full size on both
 * axes at once, slowing toward the end.
 */
package animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

/**
 * 组件缩放
 */
class ScaleAnimator @JvmOverloads constructor(
    private val durationMs: Long = 300,
    private val startScale: Float = DEFAULT_START_SCALE
) : ItemAnimator {

    companion object {
        private const val DEFAULT_START_SCALE = 0.5f
    }

    private val interpolator = DecelerateInterpolator()

    override fun createAnimator(view: View): Animator {
        val animator1 = ObjectAnimator.ofFloat(view, "scaleX", startScale, 1f)
        val animator2 = ObjectAnimator.ofFloat(view, "scaleY", startScale, 1f)
        // The duration and interpolator set on the AnimatorSet apply to both child animators, so
        // the X and Y scales move in step.
        return AnimatorSet().apply {
            duration = durationMs
            interpolator = this@ScaleAnimator.interpolator
            play(animator1).with(animator2)
        }
    }

}
