/*
 * Photo-wall item record whose four fields all default to null.
 */
package com.normevex.vocoo.models.remote.response

data class UserPhotoWallItem(
        val id: String? = null,
        val image_url: String? = null,
        val status: Int? = null,
        val created_at: String? = null
)
