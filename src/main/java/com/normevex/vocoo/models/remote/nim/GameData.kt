/*
 * Carries a game entry of icon, name, gold coin count, uid and user name, with every field
 * nullable.
 */
package com.normevex.vocoo.models.remote.nim

data class GameData(
    val game_icon: String?,
    val game_name: String?,
    val gold_coin: Int?,
    val uid: Int?,
    val user_name: String?
)
