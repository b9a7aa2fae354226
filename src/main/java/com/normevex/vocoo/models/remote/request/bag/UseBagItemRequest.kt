/*
 * Describes using a bag item, where num defaults to 1 and both nested parameter objects are
 * optional and can be set after construction.
 */
package com.normevex.vocoo.models.remote.request.bag

data class UseBagItemRequest(
    /**
     * 商品ID
     */
    val id: String,
    /**
     * 使用的数量
     */
    val num: Int = 1,
    /**
     * 靓号参数
     */
    var premium_number_params: PremiumNumberParams? = null,
    /**
     * 房间背景参数
     */
    var room_background_params: RoomBackgroundParams? = null
)
