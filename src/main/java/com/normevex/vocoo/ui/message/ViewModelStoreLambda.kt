/*
 * Reads the activity's viewModelStore on every invocation, so a view model lookup gets the store
 * whose lifetime follows that activity.
 */
package com.normevex.vocoo.ui.message

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

/**
 * 提供 Activity 的 ViewModelStore。
 */
class ViewModelStoreLambda(
    private val activity: ComponentActivity
) : Lambda<ViewModelStore>(0), () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
