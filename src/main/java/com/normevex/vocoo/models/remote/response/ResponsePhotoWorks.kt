/*
 * Pairs a photo work with its user, status and mutable like/favorite flags.
 */
package com.normevex.vocoo.models.remote.response

data class ResponsePhotoWorks(
    val base_info: PhotoWorks,
    val user : ResponseUserInfo?,
    val status: Int, //状态
    var is_liked : Boolean, // 是否点赞
    var is_favorited : Boolean // 是否收藏
)
