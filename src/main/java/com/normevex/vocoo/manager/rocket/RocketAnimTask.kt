package com.normevex.vocoo.manager.rocket

import com.normevex.vocoo.models.remote.nim.RockAnimData

/**
 * 动画任务数据类
 */
data class RocketAnimTask(
    val url: String,
    val rocketType: Int,
    val animData: RockAnimData? = null,
    val onSuccess: ((RockAnimData?) -> Unit)? = null,
    val onFailed: ((RockAnimData?) -> Unit)? = null
)
