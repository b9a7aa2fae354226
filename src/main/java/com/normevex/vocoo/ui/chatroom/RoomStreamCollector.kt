/*
 * Collects first top-up promo UI states from a flow and applies each one to views of the chat room
 * grid fragment. Every emitted state updates both the entry's visibility and the bottom offset.
 */
package com.normevex.vocoo.ui.chatroom

import android.view.View
import com.normevex.vocoo.manager.FirstTopUpPromoManager
import kotlinx.coroutines.flow.FlowCollector

/**
 * 首充入口：依据 isShowEntry 更新入口 View 显隐，并同步更新底部偏移。
 */
class RoomStreamCollector(
    private val fragment: ChatRoomGridFragment
) : FlowCollector<FirstTopUpPromoManager.FirstTopUpUiState> {
    suspend fun onTopUpStateChanged(state: FirstTopUpPromoManager.FirstTopUpUiState) {
        with(fragment) {
            // GONE rather than INVISIBLE, so a hidden entry takes no layout space.
            binding.firstTopUpGift.visibility = if (state.showEntry) View.VISIBLE else View.GONE
            updateBottomOffset(state.showEntry)
        }
    }

    /**
     * Each emitted state is applied at once; it is not buffered or compared with the previous
     * state.
     */
    override suspend fun emit(value: FirstTopUpPromoManager.FirstTopUpUiState) {
        onTopUpStateChanged(value)
    }
}
