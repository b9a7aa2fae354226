/*
 * Request pairing a post_id string with an integer status and an add flag.
 */
package com.normevex.vocoo.models.remote.request

data class CommunityStateRequest(
    val post_id:String,
    val status: Int,
    val add: Boolean
)
