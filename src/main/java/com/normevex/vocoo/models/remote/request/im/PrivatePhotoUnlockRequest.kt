/*
 * Every field defaults to null, so a caller may set any subset of them.
 */
package com.normevex.vocoo.models.remote.request.im

data class PrivatePhotoUnlockRequest(
    
    val uid: Long? = null,
    val sender_uid: Long? = null,          // 发送者 uid
    val msg_client_id: String? = null
)
