/*
 * Holds the auto-invite-to-mic flags; both default to null when not given.
 */
package com.normevex.vocoo.models.remote.response

data class AutoInviteJoinMicConfigData(
    val enabled: Boolean? = null, // 是否允许自动邀请上麦
    val visible: Boolean? = null
)
