/*
 * Exposes the activity's default ViewModelProvider.Factory through a zero-argument function
 * object.
 */
package com.normevex.vocoo.ui.chatroom

import androidx.activity.ComponentActivity

class DefaultFactoryProviderE(
    private val activity: ComponentActivity
) : kotlin.jvm.functions.Function0<androidx.lifecycle.ViewModelProvider.Factory> {
    /**
     * Each call reads the activity property again rather than a stored copy.
     */
    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory =
        activity.defaultViewModelProviderFactory
}
