/*
 * Adds an end callback to a ValueAnimator that is skipped when the animation ended by
 * cancellation, using a cancel flag kept inside the listener that addOnEndAction registers.
 */
package com.normevex.vocoo.widget

import android.animation.Animator
import android.animation.ValueAnimator

/**
 * 只在动画没有被取消的情况下执行结束回调
 */
fun ValueAnimator.addOnEndAction(action: () -> Unit) {
    addEndListenerUnlessCancelled(this, action)
}

private fun addEndListenerUnlessCancelled(animator: ValueAnimator, action: () -> Unit) {
    // The listener shares this flag and resets it on every start, so a reused animator that was
    // cancelled once still runs the action after a later normal end.
    var hasBeenCancelled = false
    animator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            hasBeenCancelled = false
        }

        override fun onAnimationEnd(animation: Animator) {
            if (!hasBeenCancelled) action()
        }

        override fun onAnimationCancel(animation: Animator) {
            hasBeenCancelled = true
        }

        override fun onAnimationRepeat(animation: Animator) {}
    })
}
