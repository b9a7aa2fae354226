package com.normevex.vocoo.ui.voicecall

import android.app.Activity
import android.content.Intent
import com.normevex.vocoo.ui.message.ChattingActivity

/**
 * The in-call page: the private chat with the peer opened in voice-call mode. ChattingActivity
 * shows the call overlay (peer name, running timer, hang-up) and closes the page when the call
 * ends, since the page is opened with close-on-end.
 */
class SpeakingActivity : ChattingActivity() {

    companion object {
        fun start(activity: Activity, uid: String) {
            val intent = Intent(activity, SpeakingActivity::class.java)
            intent.putExtra(ChattingActivity.EXTRA_TARGET_USER_ID, uid)
            intent.putExtra("KEY_VOICE_CALL_MODE", true)
            intent.putExtra("KEY_VOICE_CALL_CLOSE_ON_END", true)
            activity.startActivity(intent)
        }
    }
}
