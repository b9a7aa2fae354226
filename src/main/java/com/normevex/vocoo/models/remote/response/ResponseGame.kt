package com.normevex.vocoo.models.remote.response

/**
 * 游戏列表
 * @param show_entrance 是否展示入口
 * @param list 游戏列表
 * @param baishun_app_id 百顺平台 app_id
 * @param baishun_app_key 百顺平台 key
 * @param joyplay_app_key 梦加平台 key
 */
data class ResponseGame (
    val show_entrance: Boolean,
    val list: List<GameItem>? = null,
    val baishun_app_id: String? = null,
    val baishun_app_key: String? = null,
    val joyplay_app_key: String? = null,
) {
    /**
     * Copies only the three platform credentials; show_entrance and list are dropped, and null
     * values pass through unchanged.
     */
    fun toGamePlatformConfig(): GamePlatformConfig {
        return GamePlatformConfig(
            baishun_app_id = this.baishun_app_id,
            baishun_app_key = this.baishun_app_key,
            joyplay_app_key = this.joyplay_app_key
        )
    }
}
