/*
 * Picks the ViewModel factory. It uses the lazily resolved owner's default factory when the owner
 * provides one, and otherwise the fragment's own default factory.
 */
package com.normevex.vocoo.ui.chatroom.dialog

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactorySupplier(
    private val fragment: Fragment,
    private val lazy: Lazy<ViewModelStoreOwner>
) : (() -> ViewModelProvider.Factory) {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading lazy.value resolves the owner on the first call, not when this object is built.
        val owner = lazy.value
        val factoryFromOwner = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
        return if (factoryFromOwner != null) {
            factoryFromOwner
        } else {
            fragment.defaultViewModelProviderFactory
        }
    }
}
