package com.normevex.vocoo.models.remote.response

import androidx.annotation.DrawableRes

/**
 * How a system account (official, events, rewards) shows in chats: its uid, its localized name
 * and its local icon.
 */
class OfficialAccount {
    var userId: String? = null
    var nickname: String? = null

    @DrawableRes
    var iconResource: Int = 0
}
