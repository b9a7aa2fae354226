/*
 * Pairs a numeric pending action, defaulting to 0, with text hints and optional dialog content.
 */
package com.normevex.vocoo.models.remote.response

data class PendingAction(
    val action: Int = 0,
    val reason_hint: String?,
    val ext_hint: String?,
    val show_dialog: Boolean = false,
    val dialog: PendingActionDialogInfo?
)
