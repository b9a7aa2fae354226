/*
 * Satisfies the test-gift click listener interface with handlers that ignore every call.
 */
package com.normevex.vocoo.ui.chatroom

/** 测试礼物点击监听的空实现。 */
class TestGiftClickListener internal constructor() : com.normevex.vocoo.models.local.chatroom.ChatRoomGiftMessage.OnTestItemGiftClickListener {
    /**
     * Null and non-null gifts are both accepted and dropped, and nothing is played.
     */
    override fun onTestGiftPlay(gift: com.normevex.vocoo.models.remote.nim.NimCustomMessageGift?) {}
    override fun onTestLuckGiftPlay(gift: com.normevex.vocoo.models.remote.nim.NimCustomMessageGift?) {}
}
