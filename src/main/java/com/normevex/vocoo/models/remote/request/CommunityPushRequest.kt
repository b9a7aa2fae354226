/*
 * Request bundling user_id, title, content, image strings and integer category values, all
 * required.
 */
package com.normevex.vocoo.models.remote.request

data class CommunityPushRequest(

    val user_id: Long,

    val title: String,

    val content: String,

    val images: List<String>,

    val category: List<Int>
)
