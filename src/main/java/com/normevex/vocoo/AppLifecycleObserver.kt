/*
 * Reacts to the observed lifecycle: start marks the app foreground and flushes
 * BannerExposureAggregator, stop clears that mark and calls VoiceCallManager.onPrimaryAction, and
 * resume triggers the greeter only while NIM reports a logged-in status. The companion's volatile
 * flags can be read from any thread, and only these callbacks write isForeground.
 */
package com.normevex.vocoo

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.normevex.vocoo.manager.voicecall.VoiceCallManager
import com.normevex.vocoo.nim.event.NimEventManager
import com.normevex.vocoo.thinkdata.BannerExposureAggregator
import com.normevex.vocoo.viewmodel.im.ImViewModel
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMLoginStatus

class AppLifecycleObserver : DefaultLifecycleObserver {

    companion object {
        private const val TAG = "AppLifecycleObserver"

        /**
         * Changed only through markSessionFlag and resetSessionFlag, and this class never reads
         * it.
         */
        @Volatile
        var sessionFlag = false
            private set

        @Volatile
        var isForeground = false
            private set

        fun resetSessionFlag() {
            sessionFlag = false
        }

        fun markSessionFlag() {
            sessionFlag = true
        }
    }

    /**
     * Built on first use, so the view model exists only once a resume has found a logged-in
     * status.
     */
    private val viewModel: ImViewModel by lazy {
        ImViewModel.newInstance()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (NimEventManager.getInstance().currentLoginStatus == V2NIMLoginStatus.V2NIM_LOGIN_STATUS_LOGINED){
            viewModel.triggerGreeter()
        }

    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        isForeground = true
        // Any exception from flush is discarded, so it cannot break onStart.
        runCatching {
            BannerExposureAggregator.flush()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        isForeground = false
        VoiceCallManager.getInstance().onPrimaryAction()
    }
}
