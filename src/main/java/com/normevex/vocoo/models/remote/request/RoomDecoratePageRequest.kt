/*
 * Holds only an optional Long rid, so RoomDecoratePageRequest() builds an instance whose rid is
 * null.
 */
package com.normevex.vocoo.models.remote.request

data class RoomDecoratePageRequest(
    val rid: Long? = null,
)
