/*
 * Holds call invitation details; every field is nullable and defaults to null when not supplied.
 */
package com.normevex.vocoo.models.remote.nim.voicecall

data class NimVoiceCallInviteData(
    val call_id: String? = null,
    val caller_uid: Long? = null,
    val price_per_minute: Int? = null,
    val timeout: Int? = null,
    val timestamp: Long? = null
)
