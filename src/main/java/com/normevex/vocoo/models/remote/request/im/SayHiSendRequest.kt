/*
 * Pairs two uids with a language; all three must be passed, each possibly null.
 */
package com.normevex.vocoo.models.remote.request.im

data class SayHiSendRequest(
    val uid: Long?,
    val target_uid: Long?,
    val language: String?,// 打招呼语言偏好
)
