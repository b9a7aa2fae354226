/*
 * Models one bag entry from a remote response and derives display values from its two optional
 * premium-card info blocks. The prefix and duration take the regular premium block first and the
 * level block second, while rule names take the level block first.
 */
package com.normevex.vocoo.models.remote.response.bag

import com.normevex.vocoo.models.remote.response.CustomTagInfo
import com.normevex.vocoo.models.remote.response.ResponseRoomTheme

data class ResponseBagItem(
    val id: String = "",
    val cid: Int = 0,
    val name: String = "",
    val image: String = "",
    val image_pag: String?,
    var status: Int = 0,
    var expire_at: String = "",
    val num: Int = 0,
    val icon: String = "",
    var type: Int = 0,
    val source: String? = "",
    /** 背包项关联的权益码 */
    val relationship_entitlement_code: Int? = null,
    val premium_number_card_extra_info: PremiumNumberCardExtraInfo? = null,
    val level_premium_number_card_extra_info: LevelPremiumNumberCardExtraInfo? = null,
    val room_background_extra_info: ResponseRoomTheme? = null,
    /** 自定义标签卡信息 */
    val custom_tag_info: com.normevex.vocoo.models.remote.response.CustomTagInfo? = null
) {
    fun getImagePath(): String? {
        // A null, empty or whitespace-only image_pag falls back to image.
        return image_pag.takeIf { !it.isNullOrBlank() } ?: image
    }

    fun getPremiumPrefix(): String? {
        return premium_number_card_extra_info?.premium_rule?.premium_prefix
            ?: level_premium_number_card_extra_info?.premium_prefix
    }

    /** 全部规则名（多条规则时用于展示「名字1,名字2」）；否则取 premium_number_card_extra_info.premium_rule.rule_name */
    fun getPremiumRuleNames(): List<String> {
        // Blank names are dropped, so ["", "A"] gives ["A"]; a list left empty falls through to
        // the single rule_name.
        val list = level_premium_number_card_extra_info?.premium_rule_name?.filter { it.isNotBlank() }
        if (!list.isNullOrEmpty()) return list
        return premium_number_card_extra_info?.premium_rule?.rule_name?.takeIf { it.isNotBlank() }?.let { listOf(it) } ?: emptyList()
    }

    /** 规则名展示文案：多条用 "," 拼接，无则 null */
    fun getPremiumRuleDisplayText(): String? {
        val text = getPremiumRuleNames().joinToString(",")
        // No names join to an empty string, which becomes null.
        return text.ifBlank { null }
    }

    fun getPrimaryPremiumRuleName(): String? = getPremiumRuleNames().firstOrNull()

    fun getPremiumValidDuration(): String? {
        return premium_number_card_extra_info?.valid_duration
            ?: level_premium_number_card_extra_info?.valid_duration
    }

    /**
     * Only status 1 counts as used; every other value, including the default 0, does not.
     */
    fun isUsed(): Boolean = status == 1
}
