/*
 * Returns the activity's default ViewModelProvider.Factory each time it is called, wrapped as a
 * zero-argument function object.
 */
package com.normevex.vocoo.ui.user

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactory(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }

}
