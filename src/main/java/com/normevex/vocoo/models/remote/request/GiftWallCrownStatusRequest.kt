/*
 * Crown status query; the target user and the gift id both default to null.
 */
package com.normevex.vocoo.models.remote.request

data class GiftWallCrownStatusRequest(
    val target_uid: Long? = null,
    val gift_id: Int? = null
)
