package com.normevex.vocoo.models.remote.message

// 系统通知消息
data class SystemNotify(
    val content: String? = "",
    val image: String? = "",
    val jump_link: String? = "",
    val show_image: Boolean? = false,
    val show_jump: Boolean? = false,
    val title: String? = "",
    val image_height: String? = "",
    val image_width: String? = ""
)
