/*
 * Shows a non-focusable banner across the top of the window with a message, a close button and a
 * recharge shortcut. Outside touches never dismiss it, so only the close button hides it and
 * reports that through onClosedByUser. show refreshes the text and skips displaying while already
 * shown or once the activity is finishing or destroyed.
 */
package ui.popup

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.PopupVoiceCallBalanceWarningBinding
import com.normevex.vocoo.ui.wallet.RechargeActivity

class VoiceCallBalanceWarningPopup(
    activity: FragmentActivity,
    private val onClosedByUser: () -> Unit
) : PopupWindow(activity) {

    private val context = activity
    private val binding: PopupVoiceCallBalanceWarningBinding = PopupVoiceCallBalanceWarningBinding.inflate(LayoutInflater.from(context))
    private val topOffset = dpToPx(84)

    init {
        contentView = binding.root
        // Display width minus 16dp, so the centred banner keeps about 8dp on each side.
        width = context.resources.displayMetrics.widthPixels - dpToPx(16)
        height = dpToPx(88)
        isFocusable = false
        isTouchable = true
        isOutsideTouchable = false
        inputMethodMode = INPUT_METHOD_NOT_NEEDED
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        elevation = dpToPx(8).toFloat()
        isClippingEnabled = false
        // Consumes ACTION_OUTSIDE so it cannot trigger the default outside-touch dismiss.
        setTouchInterceptor { _, event ->
            event?.action == MotionEvent.ACTION_OUTSIDE
        }

        binding.close.setOnClickListener {
            onClosedByUser.invoke()
            dismiss()
        }
        binding.recharge.setOnClickListener {
            // Recharge leaves the banner showing.
            RechargeActivity.start(context,"通话中余额不足提醒","通话中余额不足提醒",null)
        }
    }

    private fun dpToPx(dp: Int): Int {
        return (dp * context.resources.displayMetrics.density).toInt()
    }

    fun show(parent: View) {
        // Set before the early return, so a banner that is already visible still gets fresh text.
        binding.content.text = context.getString(AppResources.StringRes.voiceCallBalanceWarning)
        if (isShowing || context.isFinishing || context.isDestroyed) {
            return
        }
        showAtLocation(parent.rootView, Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, topOffset)
    }
}
