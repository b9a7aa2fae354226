package com.normevex.vocoo.models.remote.nim

import java.io.Serializable

/**
 * 单个火箭的动画信息（level + is_open）
 */
data class RockAnimData(val level: Int, val is_open: Boolean) : Serializable
