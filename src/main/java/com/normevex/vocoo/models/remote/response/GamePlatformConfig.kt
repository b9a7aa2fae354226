/*
 * Holds the app IDs and keys for each game platform, each nullable and null when not given.
 */
package com.normevex.vocoo.models.remote.response

import java.io.Serializable

data class GamePlatformConfig(
    val baishun_app_id: String? = null,
    val baishun_app_key: String? = null,
    val joyplay_app_key: String? = null
): Serializable
