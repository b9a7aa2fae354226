/*
 * Carries a photo URL and pixel size; all three default to null, so an empty instance is valid.
 */
package com.normevex.vocoo.models.remote.response.im

data class PrivatePhotoUnlockResponse(
    val image_url: String? = null,
    val width: Int? = null,
    val height: Int? = null,
)
