/*
 * Sends one chosen media source to the matching activity action: voice call, album, private
 * capture, private photo or camera. Any exception from these calls, including the one thrown for a
 * null source, is caught and its message shown by the activity.
 */
package com.normevex.vocoo.ui.message

import com.normevex.vocoo.AppResources
import com.normevex.vocoo.manager.voicecall.VoiceCallManager
import common.utils.ToastUtils

/**
 * 按选择的来源执行对应的操作，出错时展示错误信息。
 */
internal class SourceSelectionCoroutine(
    private val source: MediaSource?,
    private val activity: ChattingActivity,
    private val isPrivate: Boolean
) {
    suspend operator fun invoke() {
        try {
            when (source) {
                MediaSource.VoiceCall -> {
                    // The line counts as busy when this screen is already in voice call mode or
                    // the call manager reports an active call; then a toast and an unlock-state
                    // refresh replace the call.
                    if (activity.isVoiceCallMode || VoiceCallManager.getInstance().hasActiveCall()) {
                        ToastUtils.showToastResId(AppResources.StringIds.voiceCallBusy)
                        activity.refreshUnlockState()
                    } else {
                        // Private chats go through the intimacy dialog first; others start the
                        // call directly with 0 as the argument.
                        if (isPrivate) {
                            activity.showVoiceCallIntimacyDialog()
                        } else {
                            activity.startVoiceCallWithCheck(0)
                        }
                    }
                }
                MediaSource.Album -> activity.openAlbumWithPermission()
                MediaSource.PrivateCapture -> activity.requestCameraPermission()
                MediaSource.PrivatePhoto -> activity.requestPicturePermission()
                MediaSource.Camera -> activity.checkRecordPermission()
                // A null source throws here, so it lands in the catch below and is shown as an
                // error.
                null -> throw NoWhenBranchMatchedException()
            }
        } catch (e: Exception) {
            activity.showErrorMessage(e.message)
        }
    }
}
