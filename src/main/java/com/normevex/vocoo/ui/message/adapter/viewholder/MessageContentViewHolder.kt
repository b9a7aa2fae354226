package com.normevex.vocoo.ui.message.adapter.viewholder

import android.view.View
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.netease.nimlib.sdk.v2.message.V2NIMMessage

/**
 * A reusable holder for a quoted-message preview row inside a message bubble.
 */
abstract class MessageContentViewHolder(val itemView: View) {
    /**
     * info is nullable, so implementations must also render when no user profile is supplied.
     */
    abstract fun bindParentMessage(parentMessage: V2NIMMessage, info: ResponseUserInfo?)
}
