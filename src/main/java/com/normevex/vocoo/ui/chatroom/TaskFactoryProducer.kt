/*
 * Returns the host activity's default ViewModel factory. Calling it before the fragment attaches
 * makes requireActivity throw.
 */
package com.normevex.vocoo.ui.chatroom

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class TaskFactoryProducer(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
