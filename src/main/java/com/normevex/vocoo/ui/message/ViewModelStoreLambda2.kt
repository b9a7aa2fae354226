package com.normevex.vocoo.ui.message

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

/**
 * 提供 Activity 的 ViewModelStore。
 */
class ViewModelStoreLambda2(
    private val activity: ComponentActivity
) : Lambda<ViewModelStore>(0), () -> ViewModelStore {
    /**
     * The store is fetched from the activity when invoked, not captured.
     */
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
