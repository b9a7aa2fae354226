/*
 * Supplies the activity's ViewModelStore on demand, reading the property at each invoke rather
 * than at construction.
 */
package com.normevex.vocoo.ui.family

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

private class ViewModelStoreProvider(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
