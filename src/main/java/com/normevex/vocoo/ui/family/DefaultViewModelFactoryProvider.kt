/*
 * Hands out the activity's default ViewModelProvider.Factory, reading the property on each invoke
 * rather than once at construction.
 */
package com.normevex.vocoo.ui.family

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

private class DefaultViewModelFactoryProvider(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
