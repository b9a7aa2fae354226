/*
 * In the new-user guide response, gift_id is required and non-null, while reward is mutable and
 * defaults to null.
 */
package com.normevex.vocoo.models.remote.response

data class ResponseNewUserGuideData(
    val gift_id: String,
    var reward: List<RewardGiftInfo>? = null
)
