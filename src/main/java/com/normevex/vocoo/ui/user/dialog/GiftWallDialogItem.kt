/*
 * Builds the serializable gift-wall dialog model from server responses. fromGiftWallItem makes a
 * base entry with the crown-progress fields at defaults. fromItemAndStatus merges a GiftWallItem
 * with a crown-status response, preferring status values and falling back to the item.
 * updateWithStatus lays a later status over an existing dialog item, keeping old values wherever
 * the status field is null. Both merge paths share resolveName for localized names, and every path
 * keeps needCount at 1 or more.
 */
package com.normevex.vocoo.ui.user.dialog

import com.normevex.vocoo.models.remote.response.GiftWallItem
import com.normevex.vocoo.models.remote.response.ResponseGiftWallCrownStatus
import com.normevex.vocoo.utils.LanguageUtils
import java.io.Serializable
import java.util.Locale

/**
 * 礼物墙弹窗项（由 GiftWallItem 和皇冠状态组合而成）
 *
 * @property currentCrownCount 当前皇冠次数
 * @property viewerSentCount 查看者已送次数
 * @property needCount 要戴皇冠需要的次数
 * @property unitPrice 单价（字符串）
 * @property balance 查看者余额（字符串）
 * @property snapshotVersion 数据快照版本号
 * @property isCurrentCrown 查看者是否是当前皇冠承载者
 */
data class GiftWallDialogItem(
    val giftId: Int,
    val giftName: String,
    val icon: String?,
    val receivedCount: Int,
    val crownAvatar: String?,
    val hasCrown: Boolean,
    val currentCrownCount: Long,
    val viewerSentCount: Long,
    val needCount: Int,
    val unitPrice: String?, // 单价
    val balance: String?, // 查看者余额
    val snapshotVersion: String?, // 数据快照版本号
    val isCurrentCrown: Boolean, // 查看者是否是当前皇冠承载者
    val isAvailable: Boolean, // 是否可用
    val unavailableReason: Int? // 不可用的原因
) :Serializable{
    companion object {
        fun fromGiftWallItem(item: GiftWallItem): GiftWallDialogItem {
            // Missing id or name becomes 0 or an empty string, so the model never holds nulls for
            // these fields.
            val giftId = item.gift_id ?: 0
            val giftName = item.name ?: ""
            // received_count arrives as a string; null or unparsable text such as "12x" yields 0.
            val receivedCount = item.received_count?.toIntOrNull() ?: 0
            val hasCrown = item.has_crown == true
            // A null is_available counts as available, so only an explicit false marks the gift
            // unavailable.
            val isAvailable = item.is_available != false

            // Fields that only a crown-status response supplies start at neutral values: counts of
            // 0, a needCount of 1, and no balance or snapshot.
            return GiftWallDialogItem(
                giftId = giftId,
                giftName = giftName,
                icon = item.icon,
                receivedCount = receivedCount,
                crownAvatar = item.crown_avatar,
                hasCrown = hasCrown,
                currentCrownCount = 0L,
                viewerSentCount = 0L,
                needCount = 1,
                unitPrice = item.unit_price,
                balance = null,
                snapshotVersion = null,
                isCurrentCrown = false, // 默认不是当前皇冠承载者
                isAvailable = isAvailable,
                unavailableReason = item.unavailable_reason
            )
        }

        /**
         * 从GiftWallItem和CrownStatus合并创建
         */
        fun fromItemAndStatus(
            item: GiftWallItem,
            status: ResponseGiftWallCrownStatus
        ): GiftWallDialogItem {
            // A null, non-numeric or "0" uid parses to 0, which means the status reports no crown
            // holder.
            val nowCrownUid: Long = status.current_crown_uid?.toLongOrNull() ?: 0L
            // A blank status avatar, such as "" or spaces, falls back to the item's avatar instead
            // of replacing it.
            val crownAvatar = status.current_crown_avatar.takeIf { !it.isNullOrBlank() }
                ?: item.crown_avatar

            // needCount is clamped, so "0", "-3" or "abc" all become 1. hasCrown is true if either
            // the status uid is positive or the item already had a crown.
            return GiftWallDialogItem(
                giftId = status.gift_id ?: item.gift_id ?: 0,

                giftName = resolveName(
                    localizedMap = status.gift_name,
                    fallback = item.name
                ),
                icon = status.gift_icon.takeIf { !it.isNullOrBlank() } ?: item.icon,
                receivedCount = item.received_count?.toIntOrNull() ?: 0,
                crownAvatar = crownAvatar,
                hasCrown = nowCrownUid > 0 || item.has_crown == true,
                currentCrownCount = status.current_crown_count?.toLongOrNull() ?: 0L,
                viewerSentCount = status.viewer_sent_count?.toLongOrNull() ?: 0L,
                needCount = (status.need_count?.toIntOrNull() ?: 1).coerceAtLeast(1),
                unitPrice = status.unit_price ?: item.unit_price,
                balance = status.balance,
                snapshotVersion = status.snapshot_version,
                isCurrentCrown = status.is_current_crown == true,
                isAvailable = (status.is_available ?: item.is_available) != false,
                unavailableReason = status.unavailable_reason ?: item.unavailable_reason
            )
        }

        /**
         * 从CrownStatus更新现有GiftWallDialogItem
         */
        fun updateWithStatus(
            item: GiftWallDialogItem,
            status: ResponseGiftWallCrownStatus
        ): GiftWallDialogItem {
            val currentCrownUid: Long = status.current_crown_uid?.toLongOrNull() ?: 0L
            val crownAvatar = status.current_crown_avatar.takeIf { !it.isNullOrBlank() }
                ?: item.crownAvatar

            // hasCrown is ORed with the old value, so this path can set it but never clear it.
            // Unlike the other fields, a null is_current_crown gives false and a null is_available
            // gives true, rather than keeping the item's values. receivedCount is always carried
            // over unchanged.
            return item.copy(
                giftId = status.gift_id ?: item.giftId,
                giftName = resolveName(
                    localizedMap = status.gift_name,
                    fallback = item.giftName
                ),
                icon = status.gift_icon.takeIf { !it.isNullOrBlank() } ?: item.icon,
                receivedCount = item.receivedCount,
                crownAvatar = crownAvatar,
                hasCrown = currentCrownUid > 0 || item.hasCrown,
                currentCrownCount = status.current_crown_count?.toLongOrNull() ?: item.currentCrownCount,
                viewerSentCount = status.viewer_sent_count?.toLongOrNull() ?: item.viewerSentCount,
                needCount = (status.need_count?.toIntOrNull() ?: item.needCount).coerceAtLeast(1),
                unitPrice = status.unit_price ?: item.unitPrice,
                balance = status.balance ?: item.balance,
                snapshotVersion = status.snapshot_version ?: item.snapshotVersion,
                isCurrentCrown = status.is_current_crown == true,
                isAvailable = status.is_available != false,
                unavailableReason = status.unavailable_reason ?: item.unavailableReason
            )
        }

        // 依次取：当前语言、en、zh_cn、任一非空名称、fallback；都为空时返回空串
        private fun resolveName(localizedMap: Map<String, String>?, fallback: String?): String {
            // The user's language is lowercased with Locale.US, so "zh_CN" matches the key
            // "zh_cn". A blank language skips the first lookup.
            val currentLang = LanguageUtils.getUserSetLanguage().lowercase(Locale.US)
                .takeIf { it.isNotBlank() }
            // Candidates are tried in order and blank ones are skipped. For a map of {"en": " ",
            // "fr": "Rose"} with language "de", the lookup passes over the blank "en" entry and
            // returns "Rose" before reaching the fallback.
            return listOfNotNull(
                currentLang?.let { localizedMap?.get(it) },
                localizedMap?.get("en"),
                localizedMap?.get("zh_cn"),
                localizedMap?.values?.firstOrNull { it.isNotBlank() },
                fallback
            ).firstOrNull { it.isNotBlank() }.orEmpty()
        }
    }
}
