/*
 * Data class holding two nullable settings, both defaulting to null when left out.
 */
package com.normevex.vocoo.models.remote.request

data class AutoInviteJoinMicConfigRequest(
    val rid:Long ?= null,
    val enabled: Boolean ?= null
)
