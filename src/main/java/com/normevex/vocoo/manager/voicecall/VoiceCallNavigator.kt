/*
 * Turns call page events into activity changes. Once observing starts, each event acts on the
 * topmost valid activity: it starts the speaking, ring or rate page, finishes a ring page, or
 * shows or hides a loading dialog. The ring and speaking pages are not started again when already
 * on top.
 */
package com.normevex.vocoo.manager.voicecall

import android.app.Activity
import com.normevex.vocoo.AppManager
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.voicecall.SpeakingActivity
import com.normevex.vocoo.ui.voicecall.VoiceCallRateActivity
import com.normevex.vocoo.ui.voicecall.VoiceCallRingActivity
import common.utils.LogHelper

internal class VoiceCallNavigator private constructor() {
    private var observing = false

    /**
     * Registers the handler at most once per instance, guarded by the flag; nothing here removes
     * the observer.
     */
    fun startObserving() {
        if (observing) return
        observing = true
        VoiceCallManager.getInstance().callEvents.observeForever(::handleCallEvent)
    }

    // Routes each call page event to the activity currently on top.
    private fun handleCallEvent(page: OverlayPage?) {
        // With no valid activity on top, the event is dropped rather than queued.
        val activity = AppManager.getInstance().getTopValidActivity() ?: return
        when (page) {
            is OverlayPage.OpenChatPage -> openSpeakingPage(activity, page.session)
            is OverlayPage.OpenRingPage -> openRingPage(
                activity = activity,
                incoming = page.incoming
            )

            is OverlayPage.ShowReview -> {
                VoiceCallRateActivity.start(activity, page.context)
            }

            OverlayPage.Hidden -> {
                (activity as? VoiceCallRingActivity)?.takeIf { !it.isFinishing }?.finish()
            }

            is OverlayPage.CloseForOutgoingCall -> {
                (activity as? BaseActivity)?.dismissLoading()
                // An outgoing call hides any loading dialog and then shows the ring page with
                // incoming set to false.
                openRingPage(activity = activity, incoming = false)
            }

            // Closed and Idle only toggle the loading dialog, and only on activities extending
            // BaseActivity.
            OverlayPage.Closed -> (activity as? BaseActivity)?.dismissLoading()
            OverlayPage.Idle -> (activity as? BaseActivity)?.showLoadingDialog()

            else -> Unit
        }
    }

    private fun openSpeakingPage(activity: Activity, session: CallSession) {
        // Without a peer uid nothing happens, not even finishing the ring page.
        val uid = session.peerUid ?: return
        if (activity is SpeakingActivity) {
            LogHelper.verbose(
                "VoiceSpeakingTag",
                "openChat skip reason=already_speaking callId=${session.callId}"
            )
        } else {
            SpeakingActivity.start(activity, uid.toString())
        }
        (activity as? VoiceCallRingActivity)?.takeIf { !it.isFinishing }?.finish()
    }

    private fun openRingPage(activity: Activity, incoming: Boolean) {
        if (activity is VoiceCallRingActivity) {
            LogHelper.verbose("VoiceSpeakingTag", "openRing skip reason=already_ring")
            return
        }
        VoiceCallRingActivity.start(activity, incoming)
    }

    companion object {
        @Volatile
        private var instance: VoiceCallNavigator? = null

        /**
         * Double-checked locking: the volatile field lets most calls skip the lock once the
         * instance exists.
         */
        fun getInstance(): VoiceCallNavigator {
            return instance ?: synchronized(this) {
                instance ?: VoiceCallNavigator().also { instance = it }
            }
        }
    }
}
