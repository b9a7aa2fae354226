/*
 * Holds one nullable image_url that stays null if omitted.
 */
package com.normevex.vocoo.models.remote.request

data class PhotoWallAddRequest(
    val image_url: String? = null
)
