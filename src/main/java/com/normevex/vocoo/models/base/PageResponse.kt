/*
 * Wraps one page of items with its cursor; Gson reads total_posts from either "total_posts" or
 * "total".
 */
package com.normevex.vocoo.models.base

import com.google.gson.annotations.SerializedName

data class PageResponse<T>(
    val cursor: Cursor? = null,
    val list: List<T> = emptyList(),
    @SerializedName(value = "total_posts", alternate = ["total"])
    val total_posts: String? = null
)
