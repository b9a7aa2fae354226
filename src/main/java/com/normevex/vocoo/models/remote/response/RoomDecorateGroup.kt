package com.normevex.vocoo.models.remote.response

/**
 * 房间装饰品分组（响应体）
 *
 * @property decorate_type         装饰品类型（数字）
 * @property items                 该类型下的装饰品列表
 * @property current_decorate_key  当前使用的装饰品键
 */
data class RoomDecorateGroup(
    val decorate_type: Int? = null,
    val items: List<RoomDecorateItem>? = null,
    val current_decorate_key: String? = null
)
