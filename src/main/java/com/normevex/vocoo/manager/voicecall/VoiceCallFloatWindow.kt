package com.normevex.vocoo.manager.voicecall

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ViewVoiceCallIncomingFloatBinding
import com.normevex.vocoo.ktx.setDebouncedClick
import com.normevex.vocoo.permissions.PermissionHelper
import com.normevex.vocoo.ui.voicecall.VoiceCallRingActivity
import com.normevex.vocoo.utils.ImageHelper
import common.utils.LogHelper
import kotlinx.coroutines.launch
import kotlin.math.max

/**
 * 语音通话悬浮窗。
 * 在当前 Activity 的 decorView 中添加挂断/接听操作条。
 */
class VoiceCallFloatWindow private constructor() {

    private var binding: ViewVoiceCallIncomingFloatBinding? = null // 悬浮窗视图
    private var activity: Activity? = null // 当前寄主 Activity
    private var currentCall: CallSession? = null // 当前展示的通话会话
    private var observing = false // 是否启动通话状态观察

    private fun canShowFloat(activity: Activity): Boolean {
        if (activity.isFinishing || activity.isDestroyed) {
            return false
        }
        return VoiceCallManager.getInstance().callState.value
            ?.takeIf { it.state == CallState.RINGING }
            ?.let { true }
            ?: false
    }

    private fun dpToPx(activity: Activity, dp: Int): Int {
        return (dp * activity.resources.displayMetrics.density + 0.5f).toInt()
    }

    private fun getStatusBarHeight(activity: Activity): Int {
        val resId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) activity.resources.getDimensionPixelSize(resId) else 0
    }

    private fun handleCallState(page: OverlayPage) {
        when (page) {
            is OverlayPage.ShowIncomingFloat -> show(page.session)
            OverlayPage.Dismissed -> removeView()
            else -> {}
        }
    }

    private fun bindClickListeners(binding: ViewVoiceCallIncomingFloatBinding) {
        binding.btnDecline.setDebouncedClick { onDeclineClick(binding, it) }
        binding.btnAnswer.setDebouncedClick { onAnswerClick(binding, it) }
    }

    private fun onDeclineClick(binding: ViewVoiceCallIncomingFloatBinding, view: View) {
        binding.btnDecline.isEnabled = false
        binding.btnAnswer.isEnabled = false
        VoiceCallManager.getInstance().rejectCall()
    }

    private fun onAnswerClick(binding: ViewVoiceCallIncomingFloatBinding, view: View) {
        val activity = activity as? FragmentActivity ?: return
        if (!canShowFloat(activity)) {
            return
        }
        binding.btnDecline.isEnabled = false
        binding.btnAnswer.isEnabled = false
        activity.lifecycleScope.launch {
            val granted = PermissionHelper.requestSecondPermission(activity, activity.lifecycleScope)
            if (granted && canShowFloat(activity)) {
                VoiceCallManager.getInstance().acceptCall()
            } else {
                binding.btnDecline.isEnabled = true
                binding.btnAnswer.isEnabled = true
            }
        }
    }

    private fun setupDragGesture(view: View, activity: Activity) {
        val floatHeight = activity.resources.getDimensionPixelSize(AppResources.Dimen.floatHeight)
        val dismissDistance = max(dpToPx(activity, 24), floatHeight / 3).toFloat()
        val touchSlop = ViewConfiguration.get(activity).scaledTouchSlop
        var downX = 0f
        var downY = 0f
        var dragging = false
        var dismissed = false
        view.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    v.animate().cancel()
                    downX = event.rawX
                    downY = event.rawY
                    dragging = false
                    dismissed = false
                    v.isEnabled = true
                    v.translationY = 0f
                }

                MotionEvent.ACTION_MOVE -> {
                    if (dismissed) return@setOnTouchListener true
                    val dx = event.rawX - downX
                    val dy = event.rawY - downY
                    val upward = dy < 0
                    val vertical = kotlin.math.abs(dy) > kotlin.math.abs(dx)
                    if (!dragging && (kotlin.math.abs(dy) > touchSlop || kotlin.math.abs(dx) > touchSlop)) {
                        dragging = true
                    }
                    if (dragging && upward && vertical) {
                        v.translationY = max(dy, -floatHeight.toFloat())
                    }
                }

                MotionEvent.ACTION_UP -> {
                    if (dismissed) return@setOnTouchListener true
                    val dx = event.rawX - downX
                    val dy = event.rawY - downY
                    if (dy <= -dismissDistance && kotlin.math.abs(dy) > kotlin.math.abs(dx)) {
                        dismissed = true
                        v.isEnabled = false
                        v.animate()
                            .translationY(-floatHeight.toFloat())
                            .alpha(0f)
                            .setDuration(120)
                            .withEndAction { onSwipeDismissEnd() }
                            .start()
                    } else if (dragging) {
                        v.animate().translationY(0f).setDuration(120).start()
                    } else {
                        v.translationY = 0f
                        dismiss()
                    }
                }

                MotionEvent.ACTION_CANCEL -> {
                    if (!dismissed) {
                        v.animate().translationY(0f).setDuration(120).start()
                    }
                }
            }
            true
        }
    }

    private fun onSwipeDismissEnd() {
        VoiceCallManager.getInstance().rejectCall()
    }

    private fun dismiss() {
        removeView()
        VoiceCallManager.getInstance().onRingingAction()
    }

    private fun show(session: CallSession) {
        this.currentCall = session
        val act = activity ?: return
        if (act is VoiceCallRingActivity || VoiceCallManager.getInstance().isFullScreenShowing(session.callId)) {
            removeView()
            return
        }
        val decor = act.window?.decorView as? ViewGroup ?: return

        binding?.root?.let { existing ->
            (existing.parent as? ViewGroup)?.removeView(existing)
        }

        val floatBinding = ViewVoiceCallIncomingFloatBinding.inflate(LayoutInflater.from(act))
        floatBinding.nicknameText.text = VoiceCallNameFormatter.formatDisplayText(session.nickname, session.uid)
        ImageHelper.loadCircle(floatBinding.avatarImage, session.avatarUrl, true)
        bindClickListeners(floatBinding)
        setupDragGesture(floatBinding.root, act)
        floatBinding.root.elevation = act.resources.getDimension(AppResources.Dimen.floatElevation)
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            act.resources.getDimensionPixelSize(AppResources.Dimen.floatHeight)
        ).apply {
            gravity = Gravity.TOP
            leftMargin = act.resources.getDimensionPixelSize(AppResources.Dimen.floatMarginHorizontal)
            rightMargin = act.resources.getDimensionPixelSize(AppResources.Dimen.floatMarginHorizontal)
            topMargin = getStatusBarHeight(act) + act.resources.getDimensionPixelSize(AppResources.Dimen.floatMarginTop)
        }
        runCatching {
            decor.addView(floatBinding.root, params)
            floatBinding.root.visibility = View.VISIBLE
            binding = floatBinding
        }.onFailure {
            LogHelper.info(TAG, "show voice call float error: ${it.message}")
        }
    }

    fun removeView() {
        this.currentCall = null
        binding?.root?.let { viewGroup ->
            (viewGroup.parent as? ViewGroup)?.removeView(viewGroup)
        }
        binding = null
    }

    fun observeCallState() {
        if (observing) return
        observing = true
        VoiceCallManager.getInstance().callEvents.observeForever(::handleCallState)
    }

    fun onActivityResumed(activity: Activity) {
        this.activity = activity
        currentCall?.takeIf { it.state == CallState.RINGING }?.let { show(it) }
    }

    fun onActivityDestroyed(activity: Activity) {
        if (this.activity === activity) this.activity = null
    }

    companion object {
        private const val TAG = "VoiceCallFloat"

        @Volatile
        private var instance: VoiceCallFloatWindow? = null

        fun getInstance(): VoiceCallFloatWindow {
            return instance ?: synchronized(this) {
                instance ?: VoiceCallFloatWindow().also { instance = it }
            }
        }
    }
}
