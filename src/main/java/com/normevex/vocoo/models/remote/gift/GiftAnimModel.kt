/*
 * Holds one gift animation event: its sender, receivers, play info and reward, plus combo fields
 * and an optional relationship track. ComboInfo keeps comboTotal up to date on its shared model.
 */
package com.normevex.vocoo.models.remote.gift

import androidx.annotation.Keep
import com.normevex.vocoo.models.remote.response.UserBasicInfo

@Keep
data class GiftAnimModel(
    var giftNum: Int = 0,
    var sender: UserBasicInfo?,
    var receiverList: ArrayList<UserBasicInfo>,
    var giftPlayInfo: GiftPlayInfo,
    var totalReward: Int,
    val isAllMic: Boolean?,
    val isAllRoom: Boolean?,
    var comboTotal: Int = 1,// 当前连击总数
    var currentComboNum: Int = 1,
    var isComboable: Boolean = false,
    var comboId: String? = null,
    // Optional relationship track: receiver's relation type and avatar.
    // Null means no track.
    var relationshipTrackRelationType: Int? = null,
    var relationshipTrackReceiverAvatar: String? = null
) {
    companion object {
        const val PRIORITY_LOW = 1      // 普通礼物
        const val PRIORITY_MEDIUM = 2   // 全麦礼物
        const val PRIORITY_HIGH = 3     // 全房间礼物
        const val PRIORITY_ULTRA_HIGH = 4 // 连击礼物

    }

    @Retention(
        AnnotationRetention.SOURCE
    )
    /**
     * With SOURCE retention, the marker is discarded after compilation and is not visible through
     * reflection.
     */
    annotation class PriorityLevel


}
