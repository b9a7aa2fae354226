/*
 * Connects the chat-room screen to the rocket feature. bind hands the animation container and the
 * activity to the two singleton managers. It also forwards rocket progress and explosion signals
 * from RoomMessageManager's live data to the view model, and the view model's entry state to the
 * menu banner. Every observer uses the activity as its lifecycle owner. release stops the view
 * model's countdown and resets both managers.
 */
package com.normevex.vocoo.manager.rocket

import androidx.fragment.app.FragmentActivity
import com.normevex.vocoo.databinding.ActivityChatRoomBinding
import com.normevex.vocoo.nim.RoomMessageManager
import com.normevex.vocoo.ui.chatroom.menuBanner.MenuBannerController
import com.normevex.vocoo.viewmodel.chatroom.RocketChestViewModel

class RocketChestController(
    private val viewModel: RocketChestViewModel,
    private val menuBannerManager: MenuBannerController,
) {
    fun bind(binding: ActivityChatRoomBinding, activity: FragmentActivity) {

        RocketAnimManager.attachContainer(binding.b0)
        RocketDialogManager.bindActivity(activity)

        viewModel.rocketEntryUiState.observe(activity) { uiState ->
            menuBannerManager.updateRocketState(uiState)
        }

        val roomMessageManager = RoomMessageManager.getInstance()
        // Any progress value already held is passed to the view model right away, before the
        // observer is registered.
        val current = roomMessageManager.getRocketProgressLive().value
        current?.let { viewModel.handleProgress(it) }
        roomMessageManager.getRocketProgressLive().observe(activity) { data ->
            data?.let { viewModel.handleProgress(it) }
        }
        roomMessageManager.getRocketExplosionLive().observe(activity) { signal ->
            signal?.let { viewModel.handleExplosionSignal(it) }
        }
        viewModel.getRocketProgressAndData()
    }



    /**
     * Both managers are process-wide objects, so this clears their queues and activity references
     * for every caller.
     */
    fun release() {
        viewModel.stopCountDown()
        RocketAnimManager.release()
        RocketDialogManager.reset()
    }
}
