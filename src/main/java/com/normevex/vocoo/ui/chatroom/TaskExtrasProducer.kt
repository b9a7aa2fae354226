/*
 * Gives the caller's extras producer if one was passed, else the host activity's default extras.
 */
package com.normevex.vocoo.ui.chatroom

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class TaskExtrasProducer(
    private val function: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    /**
     * requireActivity throws if the fragment is not attached at call time.
     */
    override fun invoke(): CreationExtras = function?.invoke()
        ?: fragment.requireActivity().defaultViewModelCreationExtras
}
