/*
 * Bottom sheet wheel for choosing a timer: position 0 means manual mode, and positions 1 to 30
 * mean that many minutes. The starting position comes from the create argument, is read in
 * onCreateView, and is clamped in setupPicker. It then follows the wheel as it settles. Pressing
 * save dismisses the sheet and reports the mode, a duration in seconds and the wheel's label
 * through onValueSelected.
 */
package com.normevex.vocoo.ui.chatroom.dialog

import android.content.Context
import android.os.Bundle
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.widget.text.CustomTextView
import com.normevex.vocoo.App
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.DialogBottomChatroomScoreBoardPickerBinding
import com.normevex.vocoo.enums.TimerMode
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.clickWithDelay
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment
import com.normevex.vocoo.utils.ResourceHelper

class BottomMicScoreBoardPickerDialog : BaseBottomDialogFragment() {

    companion object Factory {
        @JvmStatic
        fun create(selectedMinute: Int): BottomMicScoreBoardPickerDialog {
            return BottomMicScoreBoardPickerDialog().apply {
                arguments = Bundle().apply {
                    putInt(ARG_SELECTED_MINUTE, selectedMinute)
                }
            }
        }

        private const val ARG_SELECTED_MINUTE = "arg_selected_minute"
    }

    private lateinit var binding: DialogBottomChatroomScoreBoardPickerBinding

    /**
     * This holds the wheel position, 0..30 once setupPicker has run, where 0 stands for manual.
     */
    var selectedMinute: Int = 0
    /**
     * The callback receives the mode, the seconds and the label; if it is left null, saving only
     * dismisses the sheet.
     */
    var onValueSelected: ((TimerMode, Int, String) -> Unit)? = null

    override fun isCancelableOnTouchOutside(): Boolean {
        return true
    }

    private fun getManualText(): String {
        return ResourceHelper.getStr(AppResources.StringIds.W1)
    }

    private fun getMinuteText(minute: Int): String {
        return ResourceHelper.getFormattedString(AppResources.StringIds.X1, minute)
    }

    private fun setupPicker() {
        // There are 31 labels and each index equals its picker value: index 0 gets the manual
        // text, and index 7 gets the minute text formatted with 7.
        val displayValues = arrayOfNulls<String>(31).apply {
            for (i in 0..30) {
                this[i] = if (i == 0) getManualText() else getMinuteText(i)
            }
        }
        // Any failure while setting the bold typeface is swallowed, and the picker keeps its
        // default font.
        runCatching {
            binding.numberPicker.setContentTextTypeface(CustomTextView.getBoldTypeface(context))
            binding.numberPicker.postInvalidate()
        }
        binding.numberPicker.displayedValues = displayValues
        binding.numberPicker.minValue = 0
        binding.numberPicker.maxValue = 30
        // Out-of-range input is clamped, so 45 becomes 30 and -3 becomes 0 (manual). The field is
        // rewritten so that saving without scrolling reports the value shown.
        val initValue = selectedMinute.coerceIn(0, 30)
        binding.numberPicker.value = initValue
        selectedMinute = initValue
        binding.numberPicker.setOnValueChangedListener { _, _, newVal -> selectedMinute = newVal }
        // This gives a 20 ms pulse per change while scrolling; selectedMinute follows only the
        // listener above.
        binding.numberPicker.setOnValueChangeListenerInScrolling { _, _, _ -> vibrate(20) }
    }

    override fun initViews() {
        binding.dialogRoot.applyBottomInsetPadding(0)
        setupPicker()
    }

    @Suppress("DEPRECATION")
    fun vibrate(mils: Long) {
        try {
            val context = App.projectContext?.applicationContext
            // A null context makes this cast throw; the catch prints the trace and nothing
            // vibrates.
            val v = context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            v.vibrate(mils)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initListeners() {
        binding.saveButton.clickWithDelay {
            dismissAllowingStateLoss()
            // For example, 5 reports COUNT_DOWN with 300 seconds, while 0 reports MANUAL with 0
            // seconds.
            if (selectedMinute == 0) {
                onValueSelected?.also {
                    it(TimerMode.MANUAL, 0, getManualText())
                }
            } else {
                onValueSelected?.also {
                    it(TimerMode.COUNT_DOWN, selectedMinute * 60, getMinuteText(selectedMinute))
                }
            }
        }
    }

    override fun initData() {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogBottomChatroomScoreBoardPickerBinding.inflate(
            inflater, container, false
        )
        // 设置默认值
        arguments?.let {
            // This replaces any value set on selectedMinute earlier; a missing key gives 0, which
            // means manual.
            selectedMinute = it.getInt(ARG_SELECTED_MINUTE, 0)
        }

        return binding.root
    }



}
