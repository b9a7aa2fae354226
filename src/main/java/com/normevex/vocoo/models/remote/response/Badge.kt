/*
 * Holds a user's badge type, level and experience values, with the experience values kept as
 * strings rather than numbers.
 */
package com.normevex.vocoo.models.remote.response

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.annotations.SerializedName

/**
 * A null level_url gives a null charmResource; otherwise the text in level_url is itself read as
 * CharmResource JSON.
 */
data class Badge(
    val uid: String = "",
    val type: Int = 0,
    val level: Int = 0,
    val exp: String = "", // 当前等级经验值
    val next_exp: String = "", // 下一等级所需经验值
    val updated_time: String = "",
    @SerializedName(value = "level_url", alternate = ["url"]) // 同时支持字段level_url和url
    val level_url: String? = null
) {
    // 每次访问时由level_url解析CharmResource
    val charmResource: CharmResource?
        get() = level_url?.let { GsonUtils.fromJson(it, CharmResource::class.java) }
}
