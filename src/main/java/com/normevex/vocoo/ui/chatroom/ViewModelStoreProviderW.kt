/*
 * Wraps an activity as a function that returns its ViewModelStore, reading the property on each
 * call.
 */
package com.normevex.vocoo.ui.chatroom

import androidx.activity.ComponentActivity

class ViewModelStoreProviderW(
    private val activity: ComponentActivity
) : kotlin.jvm.functions.Function0<androidx.lifecycle.ViewModelStore> {
    override fun invoke(): androidx.lifecycle.ViewModelStore = activity.viewModelStore
}
