/*
 * Confirmation dialog for resuming the inspection. Confirm reports the answer only as a fragment
 * result on the parent fragment manager, under REQUEST_KEY with CONFIRMED_KEY set to true. Cancel
 * just dismisses and posts no result. A touch outside does not close it, and its window is made
 * full width with a transparent background and a 0.6 dim.
 */
package com.normevex.vocoo.ui.invisibleinspection

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.normevex.vocoo.databinding.DialogInvisibleInspectionResumeBinding
import com.normevex.vocoo.ktx.setDebounceClickListener
import com.normevex.vocoo.ui.common.BaseDialogFragment

/**
 * 无感巡检恢复巡检确认弹窗。
 */
class InvisibleInspectionResumeDialogFragment : BaseDialogFragment() {

    private var _binding: DialogInvisibleInspectionResumeBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws.
     */
    private val binding get() = requireNotNull(_binding)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogInvisibleInspectionResumeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initToolbar() = Unit

    override fun bindListeners() {
        binding.cancelButton.setDebounceClickListener {
            dismissAllowingStateLoss()
        }
        binding.confirmButton.setDebounceClickListener {
            // The caller must listen for REQUEST_KEY on this same parent fragment manager, and
            // only a confirmation produces a result there.
            parentFragmentManager.setFragmentResult(
                REQUEST_KEY,
                Bundle().apply { putBoolean(CONFIRMED_KEY, true) }
            )
            // Allowing state loss lets the dialog close even after the host has saved its state.
            dismissAllowingStateLoss()
        }
    }

    override fun loadData() = Unit

    override fun isCanceledOnTouchOutside(): Boolean = false

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // The transparent window background leaves only the layout's own drawing visible,
            // while the flag and 0.6 amount dim the screen behind.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setDimAmount(0.6f)
        }
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    companion object {
        const val TAG = "InvisibleInspectionResumeDialog"
        const val REQUEST_KEY = "invisible_inspection_resume_request"
        const val CONFIRMED_KEY = "invisible_inspection_resume_confirmed"
    }
}
