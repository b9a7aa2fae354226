package com.normevex.vocoo.ui.chatroom.dialog

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerSupplier(private val function: () -> Any?) : (() -> ViewModelStoreOwner) {
    /**
     * Fails at the cast if the function returns null or a non-owner.
     */
    override fun invoke(): ViewModelStoreOwner {
        // Cast the result of the function to ViewModelStoreOwner
        return function() as ViewModelStoreOwner
    }
}
