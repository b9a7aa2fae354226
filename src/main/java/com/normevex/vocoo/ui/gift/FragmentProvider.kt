/*
 * Wraps a fixed fragment as a function returning that fragment.
 */
package com.normevex.vocoo.ui.gift

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
