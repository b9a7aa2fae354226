/*
 * Nullable VIP theme asset URLs and colour; badgeEffect uses the PAG URL unless null or blank,
 * else badge_effect_url, itself possibly null.
 */
package com.normevex.vocoo.models.remote.response.vip

data class VipTheme(
    val bg_url: String?,
    val badge_url: String?,
    val decorate_url: String?,
    val privilege_url: String?,
    val product_url: String?,
    val bg_color: String?,
    val badge_effect_url: String?,
    val badge_effect_pag_url: String?
) {
    /**
     * 获取徽章动效路径,优先使用 PAG 版本
     */
    val badgeEffect: String?
        get() = badge_effect_pag_url?.takeIf { it.isNotBlank() } ?: badge_effect_url
}
