/*
 * Bottom-sheet menu offering delete, hide and sticky actions, each wired to both a text view and
 * an icon. Each tap runs the matching constructor callback and then dismisses the sheet. The
 * callbacks default to no-ops. The showHide and showSticky flags only replace the label text of
 * the hide and sticky rows. They do not change visibility or clickability.
 */
package com.normevex.vocoo.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.VDialogBottomCommuntiyMenuBinding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.setOnSafeClickListener
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment

class CommunityMenuBottomDialog(
    val showHide: Boolean = false,
    val showSticky: Boolean = false,
    val delete: () -> Unit = {},
    val hide: () -> Unit = {},
    val sticky: () -> Unit = {}
) : BaseBottomDialogFragment() {

    lateinit var binding: VDialogBottomCommuntiyMenuBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = VDialogBottomCommuntiyMenuBinding.inflate(inflater, container, false)
        return binding.root
    }

    // When a flag is false, the row keeps whatever text the layout gives it, and its listeners are
    // still attached below.
    override fun initViews() {
        if (showHide) {
            binding.hide.text = AppResources.StringIds.hideLabel.getFormattedString()
        }
        if (showSticky) {
            binding.sticky.text = AppResources.StringIds.stickyLabel.getFormattedString()
        }
    }

    override fun initListeners() {
        // The callback runs before dismissal, so it executes while the fragment is still attached.
        binding.delete.setOnSafeClickListener {
            delete.invoke()
            dismissAllowingStateLoss()
        }
        // The icon duplicates its text row's action so that both targets behave the same.
        binding.icDelete.setOnSafeClickListener {
            delete.invoke()
            dismissAllowingStateLoss()
        }
        binding.hide.setOnSafeClickListener {
            hide.invoke()
            dismissAllowingStateLoss()
        }
        binding.icHide.setOnSafeClickListener {
            hide.invoke()
            dismissAllowingStateLoss()
        }
        binding.sticky.setOnSafeClickListener {
            sticky.invoke()
            dismissAllowingStateLoss()
        }
        binding.icSticky.setOnSafeClickListener {
            sticky.invoke()
            dismissAllowingStateLoss()
        }
    }

}
