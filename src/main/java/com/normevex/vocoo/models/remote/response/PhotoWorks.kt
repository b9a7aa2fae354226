package com.normevex.vocoo.models.remote.response

/**
 * Counts and post_hide are var, so they can be changed on an existing instance; images is the only
 * nullable field and must be null-checked.
 */
data class PhotoWorks(
    val post_id: String,             // 帖子ID
    val user_id: Long,               // 帖子作者voo号
    val title: String,               // 帖子标题
    val content: String,             // 帖子文字内容
    val images: List<String>?,       // 帖子图片列表
    val category: List<Int>,         // 分区id列表
    var likes_count: Int,            // 点赞数
    var comments_count: Int,         // 评论数
    var favorites_count: Int,        // 收藏数
    val created_at: String,           // 创建时间
    var post_hide: Int,         //是否隐藏
    val post_pinned: Int           //是否置顶
)
