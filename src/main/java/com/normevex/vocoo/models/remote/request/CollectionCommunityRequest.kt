/*
 * Immutable request pairing a post_id string with a favorite flag, both required.
 */
package com.normevex.vocoo.models.remote.request

data class CollectionCommunityRequest(
    val post_id:String,
    val favorite: Boolean
)
