package com.normevex.vocoo.models.remote.response

/**
 * 自定义标签
 */
data class CustomTagInfo(
    val id: Long? = null,
    val icon: String? = null,
    val text: String? = null,           // 自定义文本
    val text_color: String? = null,
    val color_left: String? = null,     // 渐变左
    val color_middle: String? = null,   // 渐变中
    val color_right: String? = null,    // 渐变右
    val gradient_angle: Int? = null,    // 渐变角度
    val middle_position: Int? = null,   // 中点位置
    val corner_style: Int? = null,      // 角样式
    val sort: Int? = null
)
