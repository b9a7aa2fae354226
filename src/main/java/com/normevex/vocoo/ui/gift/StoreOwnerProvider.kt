/*
 * Returns the provider's result as a store owner. Null or any other type makes the cast throw.
 */
package com.normevex.vocoo.ui.gift

import androidx.lifecycle.ViewModelStoreOwner

class StoreOwnerProvider(private val provider: () -> Any?) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = provider() as ViewModelStoreOwner
}
