/*
 * Gift panel listener whose gift-sent and dismissed callbacks both return Unit without touching
 * any state, so the panel reports nothing back.
 */
package com.normevex.vocoo.ui.message

import com.normevex.vocoo.models.remote.request.GiftSendRoomReceiver
import com.normevex.vocoo.ui.gift.BottomGiftPanelDialog

/**
 * 不处理任何回调的礼物面板监听器。
 */
class NoOpGiftPanelListener internal constructor() : BottomGiftPanelDialog.GiftPanelListener {
    /**
     * All ten arguments, including the nullable receiver list, image URL and gift info, are
     * discarded.
     */
    override fun onGiftSent(
        giftId: Int,
        price: String,
        count: Int,
        hit1: Boolean,
        hit2: Boolean,
        receivers: List<GiftSendRoomReceiver>?,
        isSingleSend: Boolean,
        imageUrl: String?,
        isClickSend: Boolean,
        giftsInfo: String?
    ) = Unit

    override fun onDismissed() = Unit
}
