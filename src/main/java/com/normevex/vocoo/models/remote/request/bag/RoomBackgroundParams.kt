/*
 * Wraps a nullable rid, which UseBagItemRequest carries as its room background parameters.
 */
package com.normevex.vocoo.models.remote.request.bag

data class RoomBackgroundParams(
    /**
     * 房间ID
     */
    val rid: String? = null
)
