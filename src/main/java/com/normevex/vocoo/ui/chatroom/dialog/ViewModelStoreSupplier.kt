/*
 * Returns the ViewModelStore of the lazily resolved owner, which is resolved only when this is
 * first called.
 */
package com.normevex.vocoo.ui.chatroom.dialog

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreSupplier(private val lazy: Lazy<ViewModelStoreOwner>) : (() -> ViewModelStore) {
    override fun invoke(): ViewModelStore = lazy.value.viewModelStore
}
