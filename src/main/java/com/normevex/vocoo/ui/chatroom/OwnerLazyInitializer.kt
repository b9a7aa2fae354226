/*
 * Casts whatever the wrapped function returns to ViewModelStoreOwner; any other result throws
 * ClassCastException.
 */
package com.normevex.vocoo.ui.chatroom

import androidx.lifecycle.ViewModelStoreOwner

class OwnerLazyInitializer(
    private val function: () -> Any
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = function() as ViewModelStoreOwner
}
