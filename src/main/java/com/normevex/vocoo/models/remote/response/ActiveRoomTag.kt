/*
 * Holds one active room tag; every field is nullable but defaults to zero or empty.
 */
package com.normevex.vocoo.models.remote.response

data class ActiveRoomTag(
    val id: Int? = 0,
    val name: String? = "",
    val icon: String? = "",
    val image_url: String? = "",
    val sort_order: Int? = 0
)
