/*
 * Describes one button of a pending template; when not passed, color is 0 and enabled is true.
 */
package com.normevex.vocoo.models.remote.response

data class PendingButton(
    val name: String?,
    val color: Int = 0,
    val enabled: Boolean = true,
    val action: PendingAction?,
    val countdown_deadline: String?
)
