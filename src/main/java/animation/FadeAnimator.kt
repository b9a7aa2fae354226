/*
 * Builds an animator that fades a view from startAlpha (0 by default) up to fully opaque over
 * durationMs milliseconds, changing at a constant rate.
 */
package animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * 组件淡入
 */
class FadeAnimator @JvmOverloads constructor(
    private val durationMs: Long = 300,
    private val startAlpha: Float = DEFAULT_START_ALPHA
) : ItemAnimator {

    companion object {
        private const val DEFAULT_START_ALPHA = 0f
    }

    private val interpolator = LinearInterpolator()

    override fun createAnimator(view: View): Animator {
        // Each call returns a new animator for the given view, but every one of them reuses the
        // same interpolator field.
        return ObjectAnimator.ofFloat(view, "alpha", startAlpha, 1f).apply {
            duration = durationMs
            interpolator = this@FadeAnimator.interpolator
        }
    }

}
