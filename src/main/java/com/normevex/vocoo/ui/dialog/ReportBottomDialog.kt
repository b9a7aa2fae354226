/*
 * Bottom sheet with one report action: tapping the text runs the onReport callback and then closes
 * the sheet. The callback is held only in the constructor property, not in fragment arguments, and
 * by default it does nothing.
 */
package com.normevex.vocoo.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.normevex.vocoo.databinding.VDialogReportBinding
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.setThrottledClick
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment

class ReportBottomDialog(val onReport: () -> Unit = {}) : BaseBottomDialogFragment() {
    companion object Factory {
        fun newInstance(onReport: () -> Unit): ReportBottomDialog {
            return ReportBottomDialog(onReport)
        }
    }

    // This is lateinit and assigned in onCreateView, so reading it earlier throws.
    lateinit var binding: VDialogReportBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = VDialogReportBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initListeners() {
        // setThrottledClick limits repeated taps. onReport runs before the dismiss request.
        binding.text.setThrottledClick {
            onReport()
            dismissAllowingStateLoss()
        }
        binding.text.setThrottledClick {
            onReport()
            dismissAllowingStateLoss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base setup runs first, and then bottom inset padding is applied to the view named
        // main.
        super.onViewCreated(view, savedInstanceState)
        
        // 设置底部安全区域适配
        binding.main.applyBottomInsetPadding()
    }

}
