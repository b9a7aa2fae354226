/*
 * Hands out the activity's ViewModelStore as a zero-argument function, reading it from the
 * activity on each call.
 */
package com.normevex.vocoo.ui.user

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProviderCopy(private val activity: ComponentActivity) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
