/*
 * Holds one nullable photo_id that stays null if omitted.
 */
package com.normevex.vocoo.models.remote.request

data class PhotoWallDeleteRequest(
    val photo_id: String? = null
)
