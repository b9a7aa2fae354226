/*
 * Carries rid, inviter and result as nullable values, and any omitted argument stays null.
 */
package com.normevex.vocoo.models.remote.request

data class ReportAutoInviteJoinMicResultRequest(
    val rid: Long? = null,
    val inviter: Long? = null,
    val result: Int? = null,
)
