/*
 * Carries an optional invitation code, which defaults to null when omitted.
 */
package com.normevex.vocoo.models.remote.request.account

data class InvitationBindRequest(
    val invitation_code: String? = null,
)
