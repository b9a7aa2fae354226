/*
 * Returns the lazily resolved owner's ViewModelStore, forcing the owner to be initialized on the
 * first call.
 */
package com.normevex.vocoo.ui.chatroom

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

class RankStoreProducer(
    private val lazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = lazy.value.viewModelStore
}
