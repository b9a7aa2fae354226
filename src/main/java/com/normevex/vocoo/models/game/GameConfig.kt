/*
 * Holds a scene mode and currency icon, nested as GetConfigData's gameConfig.
 */
package com.normevex.vocoo.models.game

data class GameConfig(
    val sceneMode: Int = 0,
    val currencyIcon: String = ""
)
