/*
 * Yields CreationExtras on demand: a non-null producer supplies them, and otherwise the activity's
 * default extras are returned.
 */
package com.normevex.vocoo.ui.chatroom

import androidx.activity.ComponentActivity

class CreationExtrasFallbackG(
    private val producer: (() -> androidx.lifecycle.viewmodel.CreationExtras)?,
    private val activity: ComponentActivity
) : kotlin.jvm.functions.Function0<androidx.lifecycle.viewmodel.CreationExtras> {
    /**
     * The Elvis fallback runs only when the producer itself is null.
     */
    override fun invoke(): androidx.lifecycle.viewmodel.CreationExtras =
        producer?.invoke() ?: activity.defaultViewModelCreationExtras
}
