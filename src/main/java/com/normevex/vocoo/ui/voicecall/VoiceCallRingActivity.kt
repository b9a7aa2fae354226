/*
 * Shows a full-screen ringing page for a voice call, with an answer button for incoming calls and
 * a waiting state for outgoing ones. The incoming flag is read from the launch intent, and
 * updateCallUi uses it together with the current call state held by VoiceCallManager. LiveData
 * observers close the page when the call ends, when the state becomes null, or when an
 * OverlayPage.Hidden event arrives. A looping asset video plays behind the content and follows the
 * activity's pause, resume and destroy callbacks.
 */
package com.normevex.vocoo.ui.voicecall

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.ActivityVoiceCallRingBinding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.manager.voicecall.CallState
import com.normevex.vocoo.manager.voicecall.OverlayPage
import com.normevex.vocoo.manager.voicecall.VoiceCallManager
import com.normevex.vocoo.manager.voicecall.VoiceCallNameFormatter
import com.normevex.vocoo.permissions.PermissionHelper
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.widget.ScalableTextureView
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * 语音通话响铃/通话中全屏页
 * 来电前台：显示接听按钮；拨打：等待状态
 */
class VoiceCallRingActivity : BaseActivity() {
    
    companion object {
        private const val INCOMING_KEY = "KEY_INCOMING"
        private const val BACKGROUND_ASSET = "video/voice_call_bg.mp4"
        private const val DEFAULT_PRICE = 3000
        /**
         * The intent carries only the incoming flag; every other detail comes from
         * VoiceCallManager. FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start
         * this page.
         */
        fun start(context: Context, incoming: Boolean) {
            val intent = Intent(context, VoiceCallRingActivity::class.java)
                .putExtra(INCOMING_KEY, incoming)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
    
    private lateinit var binding: ActivityVoiceCallRingBinding
    /**
     * This defaults to false, so updateCallUi shows the outgoing layout if it runs before
     * initContent has read the extra.
     */
    private var incoming = false
    
    override fun createBinding(): ViewBinding {
        binding = ActivityVoiceCallRingBinding.inflate(layoutInflater)
        return binding
    }
    
    override fun initContent() {
        incoming = intent.getBooleanExtra(INCOMING_KEY, false)
    }
    
    override fun initListeners() {
        registerBackPressHandler()
        setupWindowInsets()
        setupVideoBackground()
        updateCallUi()
    }
    
    override fun initAdapters() {
        // A null state is treated like ENDED and closes the page. Any other change redraws the
        // whole UI from callState.value.
        VoiceCallManager.getInstance().callState.observe(this) { state ->
            if (state == null || state.state == CallState.ENDED) {
                finish()
            } else {
                updateCallUi()
            }
        }
        VoiceCallManager.getInstance().callEvents.observe(this) { event ->
            if (event is OverlayPage.Hidden) finish()
        }
    }
    
    override fun initExtras() {
        binding.btnDecline.setDebouncedClickListener {
            // The same button rejects an incoming call and cancels an outgoing one.
            if (incoming) {
                VoiceCallManager.getInstance().rejectCall()
            } else {
                VoiceCallManager.getInstance().cancelCall()
            }
        }
        binding.btnAnswer.setDebouncedClickListener {
            // isCallAlive returns false for outgoing calls, so this handler only acts on an
            // incoming call that has not ended.
            if (!isCallAlive()) return@setDebouncedClickListener
            lifecycleScope.launch {
                val granted = PermissionHelper.requestPermissionWithTexts(
                    this@VoiceCallRingActivity,
                    lifecycleScope
                )
                // The call is checked again after the permission request, because the call may end
                // while the suspended request waits for the user.
                if (granted && isCallAlive()) {
                    VoiceCallManager.getInstance().acceptCall()
                }
            }
        }
    }
    
    private fun setupWindowInsets() {
        val baseBottom = resources.getDimensionPixelSize(R.dimen.voice_call_price_bar_margin_bottom)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            val layoutParams = binding.voiceCallPriceBar.layoutParams as? ConstraintLayout.LayoutParams
            // The base margin is added to the navigation bar height. For example, a base of 24px
            // with a 48px inset gives 72px.
            val targetMargin = baseBottom + bottomInset
            // Layout params are reassigned only when the margin changes. Setting them on every
            // insets pass would start a new layout each time.
            if (layoutParams != null && layoutParams.bottomMargin != targetMargin) {
                layoutParams.bottomMargin = targetMargin
                binding.voiceCallPriceBar.layoutParams = layoutParams
            }
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
        // Forces a first insets pass so the margin is applied without waiting for a system change.
        ViewCompat.requestApplyInsets(binding.root)
    }
    
    private fun setupVideoBackground() {
        binding.voiceCallBgVideo.scaleType = ScalableTextureView.ScaleType.CENTER_CROP
        binding.voiceCallBgVideo.scaleX = 1.02f
        binding.voiceCallBgVideo.scaleY = 1.02f
        binding.voiceCallBgVideo.setAssetPath(BACKGROUND_ASSET)
        binding.voiceCallBgVideo.play()
    }
    
    private fun updateCallUi() {
        // Reads the value directly rather than the observer's argument, so initListeners can call
        // this method before any state has been delivered.
        val info = VoiceCallManager.getInstance().callState.value
        binding.nickname.setText(
            VoiceCallNameFormatter.formatDisplayText(info?.nickname, info?.uid)
        )
        ImageHelper.loadCircle(binding.avatar, info?.avatarUrl, true)
        
        binding.statusText.setText(
            if (incoming) getFormattedString(R.string.voice_call_status_incoming)
            else getFormattedString(R.string.voice_call_status_outgoing)
        )
        // 被叫方显示接听
        binding.btnAnswer.visibility = if (incoming) View.VISIBLE else View.GONE
        binding.answerText.visibility = if (incoming) View.VISIBLE else View.GONE
        binding.waitingText.visibility = if (incoming) View.GONE else View.VISIBLE
        // 只有主叫方显示价格
        binding.voiceCallPriceBar.visibility = if (incoming) View.GONE else View.VISIBLE
        binding.priceValue.setText(formatPriceText(info?.pricePerMinute))
        binding.declineText.setText(
            if (incoming) getFormattedString(R.string.voice_call_reject)
            else getFormattedString(R.string.voice_call_hang_up)
        )
        updateAvatarBias()
    }
    
    private fun formatPriceText(price: Int?): String {
        // A null, zero or negative price falls back to DEFAULT_PRICE. For example, 0 becomes 3000
        // and is shown as "3,000". Locale.US keeps the comma grouping the same in every locale.
        val normalized = price?.takeIf { it > 0 } ?: DEFAULT_PRICE
        return getFormattedString(
            R.string.voice_call_price_format,
            String.format(Locale.US, "%,d", normalized)
        )
    }
    
    private fun updateAvatarBias() {
        val params = binding.btnDecline.layoutParams as? ConstraintLayout.LayoutParams ?: return
        // 左右占比 1:3 -> 0.25，单挂断 -> 0.5
        val bias = if (incoming) 0.25f else 0.5f
        // Like the insets handler, this skips reassigning the params when the bias is already
        // correct.
        if (params.horizontalBias != bias) {
            params.horizontalBias = bias
            binding.btnDecline.layoutParams = params
        }
    }
    
    private fun isCallAlive(): Boolean {
        // Returns false once the activity is finishing or destroyed, so a late coroutine cannot
        // accept the call.
        if (!incoming || isFinishing || isDestroyed) return false
        val info = VoiceCallManager.getInstance().callState.value ?: return false
        return info.state != CallState.ENDED
    }
    
    private fun registerBackPressHandler() {
        // Registering with this activity as the lifecycle owner removes the callback when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // 锁定通话中，禁用返回键
            }
        })
    }
    
    override fun onResume() {
        super.onResume()
        // The isInitialized checks guard against lifecycle callbacks that run before createBinding
        // has assigned the binding.
        if (::binding.isInitialized) {
            binding.voiceCallBgVideo.resume()
        }
    }
    
    /**
     * The video is paused before super.onPause, while the view is still fully active.
     */
    override fun onPause() {
        if (::binding.isInitialized) {
            binding.voiceCallBgVideo.pause()
        }
        super.onPause()
    }
    
    override fun onDestroy() {
        if (::binding.isInitialized) {
            // The player callback is cleared before release, so no callback reaches this activity
            // after it is destroyed.
            binding.voiceCallBgVideo.setMediaPlayerCallback(null)
            binding.voiceCallBgVideo.release()
        }
        super.onDestroy()
    }
}
