/*
 * Each call returns the same Fragment given at construction.
 */
package com.normevex.vocoo.ui.chatroom

import androidx.fragment.app.Fragment

class BannerOwnerProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
