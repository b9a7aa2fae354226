/*
 * Carries a private photo's URL, pixel size and unlocked flag, each defaulting to null.
 */
package com.normevex.vocoo.models.remote.response.im

data class PrivatePhotoGetResponse(
    val image_url: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val is_unlocked: Boolean? = null,
)
