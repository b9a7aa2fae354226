/*
 * Asks the user to confirm closing, with a full-width dimmed dialog. Confirm posts a fragment
 * result to the parent fragment manager under REQUEST_KEY_CLOSE, with RESULT_KEY_CONFIRMED set to
 * true, and then dismisses. Cancel dismisses without posting anything, so listeners only ever
 * receive a confirmation.
 */
package com.normevex.vocoo.ui.invisibleinspection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.normevex.vocoo.databinding.DialogInvisibleInspectionCloseBinding
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.ui.common.BaseDialogFragment

class InvisibleInspectionCloseDialogFragment : BaseDialogFragment() {
    companion object {
        const val TAG = "InvisibleInspectionCloseDialog"
        const val REQUEST_KEY_CLOSE = "invisible_inspection_close_request"
        const val RESULT_KEY_CONFIRMED = "invisible_inspection_close_confirmed"
    }

    private var binding: DialogInvisibleInspectionCloseBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView. Any access outside that window throws.
     */
    private val inflaterRef: DialogInvisibleInspectionCloseBinding
        get() = binding ?: throw IllegalArgumentException("Required value was null.")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogInvisibleInspectionCloseBinding.inflate(inflater, container, false)
        return inflaterRef.root
    }

    override fun bindListeners() {
        inflaterRef.cancelButton.setDebouncedClickListener {
            dismissAllowingStateLoss()
        }
        inflaterRef.confirmButton.setDebouncedClickListener {
            // Posts the result before dismissing, so a listener on the parent fragment manager
            // gets it even though this dialog is going away.
            parentFragmentManager.setFragmentResult(
                REQUEST_KEY_CLOSE,
                Bundle().apply { putBoolean(RESULT_KEY_CONFIRMED, true) }
            )
            dismissAllowingStateLoss()
        }
    }

    override fun initToolbar() {
    }

    override fun loadData() {
    }

    /**
     * Keeps the dialog open on outside taps, so it closes only through its two buttons.
     */
    override fun isCanceledOnTouchOutside(): Boolean = false

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // Widens the window to full screen width and dims the screen behind it at 0.6.
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setDimAmount(0.6f)
        }
    }

    override fun onDestroyView() {
        // Drops the binding so the destroyed view hierarchy is not held by this fragment.
        binding = null
        super.onDestroyView()
    }
}
