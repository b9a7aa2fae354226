/*
 * An activity-scoped store shares ViewModels across the activity's fragments; calling this while
 * the fragment is detached throws.
 */
package com.normevex.vocoo.ui.chatroom

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

// 使用宿主 Activity 的 ViewModelStore
class TaskStoreProducer(
    private val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
