/*
 * Bundles app, user, room and game-mode settings with a nested GameConfig; every field has a
 * default, so callers may omit any.
 */
package com.normevex.vocoo.models.game

data class GetConfigData(
    val appChannel: String = "",
    val appId: Long = 0,
    val userId: String = "",
    val code: String = "",
    val roomId: String = "",
    val gameMode: String = "",
    val language: String = "2",
    val gameConfig: GameConfig = GameConfig(),
    val gsp: Int = 101
)
