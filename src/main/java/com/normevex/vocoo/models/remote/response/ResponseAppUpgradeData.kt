/*
 * Upgrade check data that is java.io.Serializable; only force_update and update_content are var,
 * so they can change after construction.
 */
package com.normevex.vocoo.models.remote.response

import java.io.Serializable

data class ResponseAppUpgradeData(
    val need_update: Boolean, // 是否需要升级
    var force_update: Boolean, // 是否强制升级
    val update_title: String?, // 升级提示标题
    var update_content: String?, // 升级内容
    val update_url: String?  // 升级地址
): Serializable
