/*
 * Holds a private photo's URLs, unlock price and state, client id and size; every field defaults
 * to null.
 */
package com.normevex.vocoo.models.remote.message

data class CustomPrivatePhotoMessageData(
    val image_url: String? = null,
    val unlock_price: Int? = null,
    val msg_client_id: String? = null,
    val is_unlocked: Boolean? = null,
    val width: Int? = null,
    val height: Int? = null,
    val thumbnail_url: String? = null
)
