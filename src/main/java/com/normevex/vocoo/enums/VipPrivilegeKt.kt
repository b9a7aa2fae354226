package com.normevex.vocoo.enums

import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.response.vip.VipListResponse

private fun findDecorateLevel(response: VipListResponse?, key: String): Int? {
    if (key.isBlank() || response == null) return null
    // Only the first entry with this key counts; later entries with the same key are ignored.
    return response.privileges?.firstOrNull { it.key == key }?.vip_level
}

fun VipListResponse.findVipLevelByKey(key: String): Int? {
    if (key.isBlank()) return null
    return privileges?.firstOrNull { it.key == key }?.vip_level
}


fun VipPrivilege.getPrivilegeLevel(): Int {
    return this.key.getPrivilegeLevelByKey()
}

/**
 * Convert a privilege key to the minimum VIP level requirement.
 */
fun String.getPrivilegeLevelByKey(): Int {
    // A blank key, no stored config, or a key missing from the privileges list all give 0, meaning
    // no VIP needed.
    val result = if (this.isBlank()) 0 else findDecorateLevel(AppPreferences.getInstance().vipConfig, this) ?: 0
    return result
}

/**
 * Get the minimum required level to use this privilege.
 * Returns 0 if no VIP is required or the current user's level is already sufficient.
 */
fun VipPrivilege.getNeededVipLevel(): Int {
    val required = getPrivilegeLevel()
    if (required == 0) return 0

    val currentLevel = UserSessionManager.getInstance().userInfoResponse?.vip?.vip_level ?: 0
    // Example: required 5 and current 4 gives 5; current 5 or 6 gives 0. A missing user or VIP
    // record counts as level 0.
    return if (currentLevel >= required) 0 else required
}

/**
 * Find icon URL by VIP level from VipListResponse.
 * Returns null if icon not found.
 */
fun VipListResponse.getVipIconUrl(level: Int): String? {
    // Levels 0 and below never have an icon; the first config with a matching level wins.
    if (level <= 0) return null
    return vip_configs?.firstOrNull { it.level == level }?.icon_url
}

/**
 * Get VIP icon URL for a privilege key using VipConfig2 from preference.
 * Returns null if config not available or privilege not found.
 */
fun String.getPrivilegeIconUrlByKey(): String? {
    if (this.isBlank()) return null
    // Returns null early at each missing step: no stored config, then key not listed, then no icon
    // for that level.
    val config = AppPreferences.getInstance().vipConfig ?: return null
    val level = config.findVipLevelByKey(this) ?: return null
    return config.getVipIconUrl(level)
}

/**
 * Get VIP icon URL for a VipPrivilege using VipConfig2 from preference.
 * Returns null if config not available or privilege not found.
 */
fun VipPrivilege.getPrivilegeIconUrl(): String? {
    return key.getPrivilegeIconUrlByKey()
}
