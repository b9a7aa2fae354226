package com.normevex.vocoo.manager.gift.player

import base.loader.ImageLoader
import common.utils.LogHelper

/**
 * Image-load result of one image-gift session. A loaded image starts the enter animation once the
 * views are laid out; a failed load removes the wrapper and ends the session without error, so the
 * caller's completion runs and the gift queue moves on.
 */
internal class SessionImageCallback(
    private val session: GiftImageManager.GiftImageSession
) : ImageLoader.ImageLoadCallback {

    override fun onLoadSuccess() {
        session.relayoutFrom()
    }

    override fun onLoadFailed(e: Exception?) {
        val elapsed = System.currentTimeMillis() - session.getStartTimeMs()
        LogHelper.warn(
            "GiftImageTag",
            "✗ Gift Image [${session.getGift().giftPlayInfo.gid}] load failed after ${elapsed}ms: ${e?.message}"
        )
        session.cancelTimeoutFor()
        session.removeWrapperFrom()
        session.finishFrom(false)
    }
}
