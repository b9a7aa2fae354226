/*
 * Supplies CreationExtras as a zero-argument function, evaluated again on every call with nothing
 * cached.
 */
package com.normevex.vocoo.ui.message

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

/**
 * 优先使用传入的 CreationExtras，否则使用 Activity 默认的 CreationExtras。
 */
class CreationExtrasLambda(
    private val extrasProvider: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : Lambda<CreationExtras>(0), () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A missing provider and one that returns null both fall back to the activity's defaults,
        // so this always returns a value.
        return extrasProvider?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
