package com.normevex.vocoo.viewmodel.message

import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.V2NIMMessageRefer

/**
 * 撤回本地消息插入结果
 * @property revokedMessageRefer 被撤回消息的引用
 * @property recallMessage 插入到消息列表的撤回通知消息对象
 */
data class RecallLocalInsertResult(
    val revokedMessageRefer: V2NIMMessageRefer,
    val recallMessage: V2NIMMessage?
)
