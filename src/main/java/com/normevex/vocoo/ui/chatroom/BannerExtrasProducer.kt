/*
 * Produces CreationExtras for a ViewModel request, trying three sources in a fixed order.
 */
package com.normevex.vocoo.ui.chatroom

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

class BannerExtrasProducer(
    private val function: (() -> CreationExtras)?,
    private val lazy: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    /**
     * A caller's producer wins; otherwise the owner's default extras, else Empty. The owner is
     * resolved only when there is no producer.
     */
    override fun invoke(): CreationExtras = function?.invoke()
        ?: (lazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty
}
