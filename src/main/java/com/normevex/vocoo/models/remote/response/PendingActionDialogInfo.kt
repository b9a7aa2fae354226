/*
 * Dialog content and tips carried by PendingAction, and either may be null.
 */
package com.normevex.vocoo.models.remote.response

data class PendingActionDialogInfo(
    val content: String?,
    val tips: String?
)
