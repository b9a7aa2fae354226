/*
 * Supplies CreationExtras for building a ViewModel. Extras from the given function come first;
 * otherwise it uses the owner's default extras if the owner has a default factory, and otherwise
 * CreationExtras.Empty.
 */
package com.normevex.vocoo.ui.chatroom.dialog

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasSupplier(
    private val extras: (() -> CreationExtras?)?,
    private val lazy: Lazy<ViewModelStoreOwner>
) : (() -> CreationExtras) {
    override fun invoke(): CreationExtras {
        extras?.invoke()?.let { return it }
        return lazy.value.let { it as? HasDefaultViewModelProviderFactory }?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
