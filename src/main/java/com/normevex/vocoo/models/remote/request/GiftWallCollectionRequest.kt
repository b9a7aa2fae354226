/*
 * Gift wall collection query; the target user and the tab both default to null.
 */
package com.normevex.vocoo.models.remote.request

data class GiftWallCollectionRequest(
    val target_uid: Long? = null,
    val tab_id: Int? = null
)
