/*
 * Wraps a function returning Any as an owner producer; a result that is not an owner makes the
 * cast throw.
 */
package com.normevex.vocoo.ui.chatroom

import androidx.lifecycle.ViewModelStoreOwner

class BannerOwnerLazyInitializer(
    private val function: () -> Any
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = function() as ViewModelStoreOwner
}
