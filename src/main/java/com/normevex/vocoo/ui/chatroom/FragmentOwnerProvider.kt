/*
 * Every call returns the one fragment captured at construction, unchanged.
 */
package com.normevex.vocoo.ui.chatroom

import androidx.fragment.app.Fragment

/**
 * 使用 Fragment 自身作为 ViewModelStoreOwner。
 */
class FragmentOwnerProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
