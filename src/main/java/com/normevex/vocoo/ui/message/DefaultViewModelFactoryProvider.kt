/*
 * Supplies the activity's default ViewModel factory wherever a function returning a factory is
 * expected, reading the property on every invoke.
 */
package com.normevex.vocoo.ui.message

import androidx.activity.ComponentActivity

class DefaultViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> androidx.lifecycle.ViewModelProvider.Factory {
    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
