package com.normevex.vocoo.models.remote.response.account

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * **新手礼包领取后弹窗需要显示礼包**
 */
data class NewUserGiftRewardDisplayResponse(
    val gift_package_id: String? = null, // 礼包id
    val rewards: List<NewUserGiftRewardInfo>? = null, // 奖励详情
    @SerializedName(value = "desc", alternate = ["decs"])
    val desc: String? = null // 提示文案
) : Serializable
