package com.normevex.vocoo.models.remote.response

import com.google.gson.annotations.SerializedName

/** 【用户拥有的房间】数据结构 */
data class UserOwnedRoom(
        val rid: Long = 0,
        val name: String = "",
        val cover: String = "",
        // 房间类型
        val type: Int = 0,
        // 房间当前在线人数
        @SerializedName("online_user_num") val onlineUserNum: Int = 0
)
