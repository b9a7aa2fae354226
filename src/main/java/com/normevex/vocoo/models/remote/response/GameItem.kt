/*
 * Carries one game entry from a remote response, and implements Serializable so instances can go
 * through Java serialization.
 */
package com.normevex.vocoo.models.remote.response

import java.io.Serializable

/**
 * Only the three baishun_ sizes default to 0f, so every other field, including webview_height,
 * must be passed explicitly.
 */
data class GameItem(
    val id: Int,     // 游戏ID
    val name: String,     // 游戏名称
    val icon: String,     // 游戏图标URL
    val url: String,        // 游戏地址
    val game_platform: Int,      // 游戏平台
    val mini: Int,
    val safe_top: Int,
    val baishun_screen_width: Float = 0f,
    val baishun_screen_height: Float = 0f,
    val baishun_safe_screen_height: Float = 0f,
    val webview_height: Float
): Serializable
