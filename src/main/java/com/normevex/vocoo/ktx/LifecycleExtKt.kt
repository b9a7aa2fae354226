/*
 * Runs a block once the owner is at least RESUMED, inside lifecycleScope, so the block is dropped
 * if the owner is destroyed first.
 */
package com.normevex.vocoo.ktx

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import kotlinx.coroutines.launch

/**
 * 如果组件已经在 RESUMED 状态，则同步执行；
 * 否则挂起协程，等到 resume 再执行。
 */
fun LifecycleOwner.runWhenResumed(block: () -> Unit) {
    lifecycleScope.launch {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            block()
        } else {
            lifecycle.withStateAtLeast(Lifecycle.State.RESUMED) {
                block()
            }
        }
    }
}
