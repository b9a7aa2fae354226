/*
 * Gift wall details for a send, nested in the gift send request; every field defaults to null.
 */
package com.normevex.vocoo.models.remote.request

data class GiftWallSendGiftInfo(
    val target_uid: Long? = null,
    val request_id: String? = null,
    val snapshot_version: String? = null
)
