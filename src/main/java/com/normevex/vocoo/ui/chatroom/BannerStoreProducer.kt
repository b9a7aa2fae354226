/*
 * Produces the lazily resolved owner's ViewModelStore; calling it forces that owner to be
 * initialized.
 */
package com.normevex.vocoo.ui.chatroom

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

class BannerStoreProducer(
    private val lazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = lazy.value.viewModelStore
}
